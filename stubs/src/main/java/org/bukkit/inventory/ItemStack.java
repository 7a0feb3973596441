// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;

public class ItemStack {

	private final Material type;
	private final String displayName;

	public ItemStack(Material type, String displayName) {
		this.type = type;
		this.displayName = displayName;
	}

	public Material getType() {
		return type;
	}

	public BookMeta getItemMeta() {
		return () -> displayName;
	}
}
