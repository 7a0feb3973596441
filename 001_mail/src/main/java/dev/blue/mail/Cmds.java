package dev.blue.mail;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Serves the four mail commands, but only when a player sends them. Console senders get no
 * response.
 */
public class Cmds implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// When a player sends a command
		if (sender instanceof Player) {
			Player p = (Player) sender;
			//Turn Mail Notifications On and Off
			if (cmd.getName().equalsIgnoreCase("mailnotify")) {
				// A player's mail list is stored under their lowercase name, or under that name
				// plus "+donotdisturb" while notifications are off. Toggling moves the list
				// between the two keys, so only one of them exists.
				if (Main.plugin.getConfig().contains(p.getName().toLowerCase())) {
					Main.plugin.getConfig().set(p.getName().toLowerCase() + "+donotdisturb", Main.plugin.getConfig().getStringList(p.getName().toLowerCase()));
					Main.plugin.getConfig().set(p.getName().toLowerCase(), null);
					Main.plugin.saveConfig();
					p.sendMessage("§6Mail notifications have been turned off.");
				} else if (Main.plugin.getConfig().contains(p.getName().toLowerCase() + "+donotdisturb")) {
					Main.plugin.getConfig().set(p.getName().toLowerCase(), Main.plugin.getConfig().getStringList(p.getName().toLowerCase() + "+donotdisturb"));
					Main.plugin.getConfig().set(p.getName().toLowerCase() + "+donotdisturb", null);
					Main.plugin.saveConfig();
					p.sendMessage("§6Mail notifications have been turned on.");
				}
			} else if (cmd.getName().equalsIgnoreCase("mailopen")) {

			Main.plugin.getMail().displayToPlayer(p.getName());
				
			} else if (cmd.getName().equalsIgnoreCase("mailclear")) {
				Main.plugin.getMail().clear(p);
			}

			// Staff only: Send a message to a player.
			if ((p.isOp() || p.hasPermission("mail.admin")) && cmd.getName().equalsIgnoreCase("sendmail")) {
				// If there's actually a message:
				if (args.length >= 3) {
					// Config key of the receiver
					String recip = args[0].toLowerCase();
					// Mail for a muted player goes into the muted key, so that player never ends
					// up with two lists.
					if (Main.plugin.getConfig().contains(recip + "+donotdisturb")) {
						recip += "+donotdisturb";
					}
					// If the player hasn't had mail before:
					if (!Main.plugin.getConfig().contains(recip)) {
						// Make a new thing for that player.
						Main.plugin.getConfig().set(recip, "");
						Main.plugin.saveConfig();
					}
					// Grab their mail list.
					List<String> messages = Main.plugin.getConfig().getStringList(recip);
					// Build message
					String msg = "";
					// If sending anonymously
					if (args[1].equalsIgnoreCase("1")) {
						// Any second argument other than "1" sends the mail under the sender's
						// name.
						msg += "§6ANON >>";
					} else {
						// If not sending anonymously
						msg += "§6" + p.getName() + " >>";
					}
					// Build the message that we're sending.
					for (int i = 2; i < args.length; i++) {
						// Words from the third argument on are joined with single spaces. When
						// stored, "&" becomes the section sign, so "&c" shows as a colour code.
						msg += " " + args[i];
					}
					// Add to list
					messages.add(msg.replaceAll("&", "§"));
					// Set config
					Main.plugin.getConfig().set(recip, messages);
					Main.plugin.saveConfig();
					p.sendMessage("§2You >> " + args[0].toLowerCase() + " §f" + msg);
				} else {
					// Invalid command syntax
					p.sendMessage("/sendmail <name> <0-1 anon> <message>");
				}
			}

		}
		return true;
	}
}
