// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent {

	private final Player player;
	private final Inventory inventory;

	public InventoryCloseEvent(Player player, Inventory inventory) {
		this.player = player;
		this.inventory = inventory;
	}

	public Player getPlayer() {
		return player;
	}

	/** The real server hands out a view here; the inventory serves its calls itself. */
	public Inventory getView() {
		return inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
