package dev.blue.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 002's own Cmds, loaded by the stand-in server with the rest of 001_mail. */
class CmdsTest {

	static final String HINT = "§7Please use \"true\" or \"false\" to set whether this message will be sent anonymously.";
	static final String RULE = "§2§l============================";

	@TempDir
	File dir;
	Server server;
	Player steve, alex;

	@BeforeEach
	void enable() throws Exception {
		server = Server.load(getClass().getClassLoader(), dir);
		steve = server.join("Steve");
		steve.setOp(true);
		// alex joins as a plain player, without op.
		alex = server.join("alex");
	}

	@Test
	void sendmailTakesTrueOrFalse() {
		server.dispatch(steve, "/sendmail alex true hi &cyou");
		server.dispatch(steve, "/sendmail alex false hey");
		// "yes" gets the hint whether or not the recipient exists, and nothing is stored.
		server.dispatch(steve, "/sendmail alex yes no");
		server.dispatch(steve, "/sendmail bob yes no");
		// With no message text, the sender gets the usage line.
		server.dispatch(steve, "/sendmail alex true");
		assertEquals(List.of("§2You >> alex §f§6ANON >> hi &cyou", "§2You >> alex §f§6Steve >> hey", HINT, HINT,
				"§7/sendmail <name> <true/false(anonymous)> <message>"), steve.messages);
		FileConfiguration saved = new FileConfiguration(new File(dir, "config.yml"));
		assertEquals(List.of("§6ANON >> hi §cyou", "§6Steve >> hey"), saved.getStringList("alex"));
		// bob's key is absent, so the list comes back empty.
		assertEquals(List.of(), saved.getStringList("bob"));
	}

	@Test
	void notifyOpenAndClear() {
		server.dispatch(steve, "/sendmail alex true hi");
		server.dispatch(alex, "/mailnotify");
		server.dispatch(alex, "/mailnotify");
		server.dispatch(alex, "/mailopen");
		server.dispatch(alex, "/mailclear");
		assertEquals(List.of("§6Mail notifications have been turned off.", "§6Mail notifications have been turned on.",
				"§f§6§lAll Mail", RULE, "§6ANON >> hi", RULE, "§6All mail has been cleared!"), alex.messages);
		assertFalse(new FileConfiguration(new File(dir, "config.yml")).contains("alex"));
	}
}
