// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private final Inventory inventory = new Inventory(27, null);

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x, y + face.modY, z);
	}

	/** A Chest, Barrel or ShulkerBox for those blocks, holding this block's own inventory; else null. */
	public Object getState() {
		if (type == Material.CHEST) {
			return (Chest) () -> inventory;
		} else if (type == Material.BARREL) {
			return (Barrel) () -> inventory;
		} else if (type.name().endsWith("SHULKER_BOX")) {
			return (ShulkerBox) () -> inventory;
		}
		return null;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public Biome getBiome() {
		return Biome.PLAINS;
	}
}
