// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

	private final String name;
	private final World world;
	private boolean op, sneaking;
	private Inventory open;
	/** What this player was sent, in order; chat components as their legacy text. */
	public final List<String> messages = new ArrayList<>();
	public final Set<String> permissions = new HashSet<>();

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		if (Server.echo) {
			System.out.println("[" + name + "] " + message);
		}
	}

	public void sendMessage(BaseComponent... components) {
		sendMessage(BaseComponent.toLegacyText(components));
	}

	/**
	 * Type ignored here; Bukkit shows action-bar text apart from chat.
	 */
	public void sendMessage(ChatMessageType type, BaseComponent... components) {
		sendMessage(components);
	}

	/** The real server hands out a separate object here; this one serves its calls itself. */
	public Player spigot() {
		return this;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOnline() {
		return Bukkit.getPlayerExact(name) == this;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
	}

	public Inventory getOpenInventory() {
		return open;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Fixed at 0, 64, 0 here, unlike Bukkit's actual player position.
	 */
	public Location getLocation() {
		return new Location(world, 0, 64, 0);
	}
}
