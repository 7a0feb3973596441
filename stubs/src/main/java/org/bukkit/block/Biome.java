// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.block;

public enum Biome {
	PLAINS
}
