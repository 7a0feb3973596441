// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.event.inventory;

public enum InventoryType {
	BARREL(27);

	public final int size;

	InventoryType(int size) {
		this.size = size;
	}
}
