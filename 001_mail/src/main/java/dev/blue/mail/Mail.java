/*
 * Stores each player's mail as a string list in the plugin config. The list sits under the
 * lowercase player name, or under that name plus "+donotdisturb" while notifications are off, and
 * every method here checks both keys. A repeating task alerts online players whose list is under
 * the plain key and not empty. Clickable chat text links the alert to the notify-toggle and open
 * commands, and links the opened listing to the clear command, so those commands call back into
 * these methods.
 */
package dev.blue.mail;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Mail {

	public Mail() {
		BukkitRunnable runnable = new BukkitRunnable() {
			public void run() {
				if (!Main.plugin.getConfig().getKeys(false).isEmpty()) {
					for (String each : Main.plugin.getConfig().getKeys(false)) {
						// Keys for players who turned notifications off are skipped, so the timer
						// never alerts them.
						if (!each.endsWith("+donotdisturb")) {
							if (Bukkit.getPlayerExact(each) != null && Bukkit.getPlayerExact(each).isOnline()) {
								// An empty list under the plain key sends nothing, even though the
								// key exists.
								if (Main.plugin.getConfig().getStringList(each).size() >= 1) {
									sendPlayerMailNotif(Bukkit.getPlayerExact(each));
								}
							}
						}
					}
				}
			}
		};
		// Delay and period are in ticks at 20 per second: the first run comes after 3 seconds,
		// then one every 480 seconds (8 minutes). Constructing this object is what starts the
		// timer.
		runnable.runTaskTimer(Main.plugin, 3 * 20, 480 * 20);
	}

	// Send a player a mail notification
	public void sendPlayerMailNotif(Player p) {
		// Either key counts here, so a direct call alerts even a player with notifications off,
		// and it does not check that the list holds anything.
		if (Main.plugin.getConfig().getKeys(false).contains(p.getName().toLowerCase())
				|| Main.plugin.getConfig().getKeys(false).contains(p.getName().toLowerCase() + "+donotdisturb")) {
			TextComponent notifs = new TextComponent("§6You've got mail! ");
			TextComponent open = new TextComponent("§a>> ✉ <<");

			notifs.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("Click Here to Toggle Notifications")));
			notifs.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mailnotify"));
			open.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("Click Here to View")));
			open.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mailopen"));
			notifs.addExtra(open);
			p.spigot().sendMessage(ChatMessageType.CHAT, notifs);
		}
	}
	
	/**
	 * Deletes whichever key the player has, checking the plain key first; with neither key, no
	 * message is sent.
	 */
	public void clear(Player p) {
		if (Main.plugin.getConfig().getKeys(false).contains(p.getName().toLowerCase())) {
			Main.plugin.getConfig().set(p.getName().toLowerCase(), null);
			Main.plugin.saveConfig();
			p.sendMessage("§6All mail has been cleared!");
		} else if (Main.plugin.getConfig().getKeys(false).contains(p.getName().toLowerCase() + "+donotdisturb")) {
			Main.plugin.getConfig().set(p.getName().toLowerCase() + "+donotdisturb", null);
			Main.plugin.saveConfig();
			p.sendMessage("§6All mail has been cleared!");

		}
	}

	public void displayToPlayer(String name) {
		Player p = Bukkit.getPlayer(name);
		if (p.isOnline()) {
			boolean on = Main.plugin.getConfig().getKeys(false).contains(name.toLowerCase());
			boolean off = Main.plugin.getConfig().getKeys(false).contains(name.toLowerCase() + "+donotdisturb");
			if (on || off) {
				TextComponent title = new TextComponent("§6§lAll Mail");
				title.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("Click Here to Clear All Mail")));
				title.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mailclear"));
				p.spigot().sendMessage(title);
				p.sendMessage("§2§l============================");
				// The toggle moves the list between the two keys, so only one is expected at a
				// time; the plain key wins if both exist.
				if (on) {
					for (String each : Main.plugin.getConfig().getStringList(name.toLowerCase())) {
						p.sendMessage(each);
						p.sendMessage("§2§l============================");
					}
				} else if (off) {
					for (String each : Main.plugin.getConfig().getStringList(name.toLowerCase() + "+donotdisturb")) {
						p.sendMessage(each);
						p.sendMessage("§2§l============================");
					}
				}
			}
		}
	}

}
