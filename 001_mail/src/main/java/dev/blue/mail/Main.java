/*
 * Sets the static plugin field first, which Cmds, the listener and Mail read, then writes the
 * default config, sends all four mail commands to one executor, and registers the listener and the
 * notification timer.
 */
package dev.blue.mail;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static Main plugin;
	private Mail mail;
	
	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		Cmds cmds = new Cmds();
		getCommand("sendmail").setExecutor(cmds);
		getCommand("mailnotify").setExecutor(cmds);
		getCommand("mailopen").setExecutor(cmds);
		getCommand("mailclear").setExecutor(cmds);
		getServer().getPluginManager().registerEvents(new MailboxListener(), this);
		mail = new Mail();

	}
	
	public Mail getMail() {
		return mail;
	}
	
}
