/*
 * Implements player commands for an in-game mail system whose mailboxes are string lists in the
 * plugin config, keyed by lowercased player name. A mailbox lives under either "<name>" or
 * "<name>+donotdisturb", and mailnotify moves it between the two. Sending writes to whichever key
 * exists and saves the config after each change. Non-player senders are ignored.
 */
package dev.blue.mail;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmds implements CommandExecutor{
	
	/**
	 * Returns true on every path, including ignored senders and unknown commands.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player){
			Player p = (Player)sender;
			if(cmd.getName().equalsIgnoreCase("mailnotify")){
				// Notifications are toggled by moving the mailbox between "<name>" and "<name>+donotdisturb"
				if(Main.plugin.getConfig().contains(p.getName().toLowerCase())){
					Main.plugin.getConfig().set(p.getName().toLowerCase()+"+donotdisturb", Main.plugin.getConfig().getStringList(p.getName().toLowerCase()));
					Main.plugin.getConfig().set(p.getName().toLowerCase(), null);
					Main.plugin.saveConfig();
					p.sendMessage("§6Mail notifications have been turned off.");
				}else{
					// With neither key present, the toggle does nothing and the player gets no
					// message.
					if(Main.plugin.getConfig().contains(p.getName().toLowerCase()+"+donotdisturb")){
						Main.plugin.getConfig().set(p.getName().toLowerCase(), Main.plugin.getConfig().getStringList(p.getName().toLowerCase()+"+donotdisturb"));
						Main.plugin.getConfig().set(p.getName().toLowerCase()+"+donotdisturb", null);
						Main.plugin.saveConfig();
						p.sendMessage("§6Mail notifications have been turned on.");
					}
				}
			}else{
				if(cmd.getName().equalsIgnoreCase("mailopen")){
					Main.plugin.getMail().displayToPlayer(p.getName());
				}else{
					if(cmd.getName().equalsIgnoreCase("mailclear")){
						Main.plugin.getMail().clear(p);
					}
				}
			}if(p.isOp()||p.hasPermission("mail.admin")){
				if(cmd.getName().equalsIgnoreCase("sendmail")){
					if(args.length>=3){
						String msg = "";
						String recip = args[0].toLowerCase();
						// Checked first so mail still reaches a muted mailbox instead of creating
						// a second one under the plain name.
						if(Main.plugin.getConfig().contains(recip+"+donotdisturb")){
							recip = recip+"+donotdisturb";
						}
						if(Main.plugin.getConfig().contains(recip)){
							List<String> messages = Main.plugin.getConfig().getStringList(recip);
							// args[1] picks the header; any value other than true or false aborts
							// before anything is stored. For example, "/sendmail Bob false hi
							// there" from Alice stores "§6Alice >> hi there" under "bob".
							if(args[1].equalsIgnoreCase("true")){
								msg = msg+"§6ANON >>";
							}else{
								if(args[1].equalsIgnoreCase("false")){
									msg = msg+"§6" + p.getName() + " >>";
								}else{
									p.sendMessage("§7Please use \"true\" or \"false\" to set whether this message will be sent anonymously.");
									return true;
								}
							}for(int i = 2;i<args.length;i++){
								msg=msg+" "+args[i];
							}
							// Turns every & into §, so senders can use colour codes.
							messages.add(msg.replaceAll("&", "§"));
							Main.plugin.getConfig().set(recip, messages);
							Main.plugin.saveConfig();
							// Echoes the lowercased name as typed, not the suffixed key.
							p.sendMessage("§2You >> " + args[0].toLowerCase() + " §f"+msg);
						}else{
							// A new recipient gets an entry under the plain name, so their
							// notifications start on.
							Main.plugin.getConfig().set(recip, "");
							Main.plugin.saveConfig();
							List<String> messages = Main.plugin.getConfig().getStringList(recip);
							if(args[1].equalsIgnoreCase("true")){
								msg = msg+"§6ANON >>";
							}else{
								if(args[1].equalsIgnoreCase("false")){
									msg = msg+"§6" + p.getName() + " >>";
								}else{
									p.sendMessage("§7Please use \"true\" or \"false\" to set whether this message will be sent anonymously.");
									return true;
								}
							}for(int i = 2;i<args.length;i++){
								msg=msg+" "+args[i];
							}
							messages.add(msg.replaceAll("&", "§"));
							Main.plugin.getConfig().set(recip, messages);
							Main.plugin.saveConfig();
							p.sendMessage("§2You >> " + args[0].toLowerCase() + " §f"+msg);
						}
					}else{
						p.sendMessage("§7/sendmail <name> <true/false(anonymous)> <message>");
					}
				}
			}
		}
		return true;
	}

}
