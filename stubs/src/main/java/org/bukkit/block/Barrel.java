// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Barrel {
	Inventory getInventory();
}
