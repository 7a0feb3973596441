// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/** The tick this task runs next, and the ticks between runs. */
	public long next, period;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.period = period;
		plugin.getServer().schedule(this, delay);
	}
}
