// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

	private final Map<String, Block> blocks = new HashMap<>();
	/** Items dropped on the ground, in order. */
	public final List<ItemStack> drops = new ArrayList<>();

	/** The block there; AIR where nothing was placed. */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}

	public void dropItem(Location location, ItemStack item) {
		drops.add(item);
	}
}
