// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.inventory.meta;

public interface BookMeta {
	String getDisplayName();
}
