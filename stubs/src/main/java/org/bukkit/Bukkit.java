// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public final class Bukkit {

	static Server server;

	/** The online player with that name, case ignored, or null. */
	public static Player getPlayerExact(String name) {
		return server.players.get(name.toLowerCase());
	}

	/** The online player with that name, else the first whose name starts with it, case ignored, or null. */
	public static Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		return exact != null ? exact : server.players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
	}

	public static Inventory createInventory(Object holder, InventoryType type, String title) {
		return new Inventory(type.size, title);
	}
}
