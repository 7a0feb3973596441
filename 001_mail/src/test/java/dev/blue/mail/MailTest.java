package dev.blue.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Barrel;
import org.bukkit.block.Block;
import org.bukkit.block.ShulkerBox;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the plug-in as the stand-in server loads it from plugin.yml. */
class MailTest {

	/**
	 * The expected chat texts carry Minecraft's section-sign colour codes, so a change of colour
	 * in the plug-in breaks these comparisons.
	 */
	static final String NOTICE = "§f§6You've got mail! §f§a>> ✉ <<";
	static final String RULE = "§2§l============================";
	static final String INVALID = "§cInvalid Address. Mail not sent.";

	@TempDir
	File dir;
	Server server;
	Player steve;

	@BeforeEach
	void enable() throws Exception {
		// Server.load also replaces the static server behind Bukkit, so no player or world state
		// leaks from one test into the next.
		server = Server.load(getClass().getClassLoader(), dir);
		steve = server.join("Steve");
		// Being op is what lets Steve send mail; sendmailRules shows that a player without op or
		// mail.admin gets nothing done.
		steve.setOp(true);
	}

	/**
	 * Reads config.yml from disk on each call, so the checks see what the plug-in last saved, not
	 * its in-memory copy.
	 */
	FileConfiguration saved() {
		return new FileConfiguration(new File(dir, "config.yml"));
	}

	/**
	 * Puts the post at y 63 directly under the box at y 64 and returns the box, which is the block
	 * a player clicks.
	 */
	Block mailbox(int x, int z, Material post, Material box) {
		server.world.getBlockAt(x, 63, z).setType(post);
		Block block = server.world.getBlockAt(x, 64, z);
		block.setType(box);
		return block;
	}

	/**
	 * Returns the event so callers can check whether the plug-in cancelled it.
	 */
	PlayerInteractEvent click(Block block) {
		PlayerInteractEvent event = new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block);
		server.fire(event);
		return event;
	}

	@Test
	void enableSavesConfigBindsCommandsListenerAndTimer() {
		assertTrue(new File(dir, "config.yml").exists());
		for (String name : List.of("sendmail", "mailnotify", "mailopen", "mailclear")) {
			assertInstanceOf(Cmds.class, server.commands.get(name).getExecutor());
		}
		assertInstanceOf(MailboxListener.class, server.listeners.get(0));
		// The plug-in schedules exactly one task, the reminder timer.
		assertEquals(1, server.tasks.size());
	}

	@Test
	void sendmailStoresAnonymousOrNamedMail() {
		// The recipient "Alex" is neither online nor lower-case, yet the mail is stored under
		// "alex". The echo keeps "&c", while the saved copy has it turned into a colour code.
		server.dispatch(steve, "/sendmail Alex 1 Hello &cthere");
		server.dispatch(steve, "/sendmail alex 0 Hi");
		assertEquals(List.of("§2You >> alex §f§6ANON >> Hello &cthere", "§2You >> alex §f§6Steve >> Hi"), steve.messages);
		assertEquals(List.of("§6ANON >> Hello §cthere", "§6Steve >> Hi"), saved().getStringList("alex"));
	}

	@Test
	void sendmailRules() {
		Player alex = server.join("alex");
		List<String> console = new ArrayList<>();
		// A message with no text gets only the usage line.
		server.dispatch(steve, "/sendmail bob 1");
		server.dispatch(alex, "/sendmail bob 1 hi");
		// The console sender collects its replies in a list, which stays empty.
		server.dispatch(console::add, "/sendmail bob 1 hi");
		assertEquals(List.of("/sendmail <name> <0-1 anon> <message>"), steve.messages);
		assertTrue(alex.messages.isEmpty() && console.isEmpty());
		assertFalse(saved().contains("bob"));
		// Once alex holds mail.admin, the same command succeeds without op.
		alex.permissions.add("mail.admin");
		server.dispatch(alex, "/sendmail bob 1 hi");
		assertEquals(List.of("§6ANON >> hi"), saved().getStringList("bob"));

		// Mail to a muted player is appended under the name plus "+donotdisturb", after the mail
		// already there, and the plain key stays absent.
		server.dispatch(steve, "/sendmail alex 1 a");
		server.dispatch(alex, "/mailnotify");
		server.dispatch(steve, "/sendmail alex 1 b");
		assertEquals(List.of("§6ANON >> a", "§6ANON >> b"), saved().getStringList("alex+donotdisturb"));
		assertFalse(saved().contains("alex"));
	}

	@Test
	void mailnotifyMovesTheList() {
		Player alex = server.join("alex");
		server.dispatch(steve, "/sendmail alex 1 hi");
		server.dispatch(alex, "/mailnotify");
		assertEquals(List.of("§6ANON >> hi"), saved().getStringList("alex+donotdisturb"));
		assertFalse(saved().contains("alex"));
		// A second /mailnotify moves the list back under the plain name.
		server.dispatch(alex, "/mailnotify");
		assertEquals(List.of("§6ANON >> hi"), saved().getStringList("alex"));
		assertFalse(saved().contains("alex+donotdisturb"));
		assertEquals(List.of("§6Mail notifications have been turned off.", "§6Mail notifications have been turned on."), alex.messages);
	}

	@Test
	void mailopenShowsEachMessageBetweenRules() {
		server.dispatch(steve, "/sendmail steve 1 a");
		server.dispatch(steve, "/sendmail steve 0 b");
		steve.messages.clear();
		server.dispatch(steve, "/mailopen");
		// The header is followed by a rule, and each message is followed by a rule.
		assertEquals(List.of("§f§6§lAll Mail", RULE, "§6ANON >> a", RULE, "§6Steve >> b", RULE), steve.messages);
	}

	@Test
	void mailclearRemovesTheList() {
		server.dispatch(steve, "/sendmail steve 1 a");
		server.dispatch(steve, "/mailclear");
		// Index 1, because index 0 is the confirmation of the /sendmail.
		assertEquals("§6All mail has been cleared!", steve.messages.get(1));
		assertFalse(saved().contains("steve"));
	}

	@Test
	void withoutMailCommandsSayNothing() {
		// With no stored list, none of the three commands replies at all.
		server.dispatch(steve, "/mailnotify");
		server.dispatch(steve, "/mailopen");
		server.dispatch(steve, "/mailclear");
		assertTrue(steve.messages.isEmpty());
	}

	@Test
	void reminderAfter60TicksThenEvery9600() {
		Player alex = server.join("alex");
		server.dispatch(steve, "/sendmail alex 1 hi");
		// The first reminder comes at tick 60. The next is due at 60 + 9600 = 9660, so 9599 more
		// ticks leave alex with one notice, and one more tick gives the second.
		server.tick(59);
		assertTrue(alex.messages.isEmpty());
		server.tick(1);
		assertEquals(List.of(NOTICE), alex.messages);
		server.tick(9599);
		assertEquals(1, alex.messages.size());
		server.tick(1);
		assertEquals(List.of(NOTICE, NOTICE), alex.messages);
		// Steve has no mail, so his only message is the echo of his /sendmail.
		assertEquals(1, steve.messages.size());
	}

	@Test
	void reminderLeavesOutMutedPlayers() {
		Player alex = server.join("alex");
		server.dispatch(steve, "/sendmail alex 1 hi");
		server.dispatch(alex, "/mailnotify");
		server.tick(60);
		assertEquals(List.of("§6Mail notifications have been turned off."), alex.messages);
	}

	@Test
	void joinNotifiesUnderEitherKey() {
		assertTrue(steve.messages.isEmpty());
		server.dispatch(steve, "/sendmail alex 1 hi");
		// Each join builds a new Player with an empty message list. The notice on joining
		// therefore comes from the join itself, under either key.
		assertEquals(List.of(NOTICE), server.join("alex").messages);
		server.dispatch(server.join("alex"), "/mailnotify");
		assertEquals(List.of(NOTICE), server.join("alex").messages);
	}

	@Test
	void sneakingRightClickOnAMailboxOpensItsOutbox() {
		steve.setSneaking(true);
		// Sneaking and right-clicking a chest that stands on a fence counts as using a mailbox,
		// and the click is cancelled.
		assertTrue(click(mailbox(-51, -1613, Material.OAK_FENCE, Material.CHEST)).isCancelled());
		Inventory outbox = steve.getOpenInventory();
		assertEquals("§r§r§5161-51 Plains Boulevard", outbox.getTitle());
		// The outbox has 27 slots and starts empty.
		assertEquals(27, outbox.getSize());
		assertNull(outbox.getItem(0));
	}

	@Test
	void closingTheOutboxSendsLettersAndDropsTheRest() {
		Block home = mailbox(51, 1611, Material.COBBLESTONE_WALL, Material.BARREL);
		steve.setSneaking(true);
		click(mailbox(-51, -1613, Material.OAK_FENCE, Material.CHEST));
		// The book's display name is the destination address; here it matches the barrel placed
		// above.
		ItemStack letter = new ItemStack(Material.WRITTEN_BOOK, "161+51 Plains Rd");
		ItemStack stone = new ItemStack(Material.STONE, null);
		steve.getOpenInventory().addItem(stone, letter);
		server.fire(new InventoryCloseEvent(steve, steve.getOpenInventory()));
		// The letter arrives as the same object, not as a copy.
		assertSame(letter, ((Barrel) home.getState()).getInventory().getItem(0));
		assertEquals(List.of("§6Sending mail."), steve.messages);
		// The stone is not a letter, so it is dropped into the world.
		assertEquals(List.of(stone), server.world.drops);
	}

	@Test
	void addressRules() {
		steve.setSneaking(true);
		Block near = mailbox(-5, -7, Material.NETHER_BRICK_WALL, Material.RED_SHULKER_BOX);
		click(near);
		// The outbox title is the clicked box's own address, so these letters are sent back into
		// that same box.
		String address = steve.getOpenInventory().getTitle();
		Inventory inbox = ((ShulkerBox) near.getState()).getInventory();
		// 26 stones fill every slot except the last.
		for (int i = 1; i < inbox.getSize(); i++) {
			inbox.addItem(new ItemStack(Material.STONE, null));
		}
		ItemStack first = new ItemStack(Material.WRITTEN_BOOK, address);
		steve.getOpenInventory().addItem(first, new ItemStack(Material.WRITTEN_BOOK, address),
				new ItemStack(Material.WRITTEN_BOOK, "12+x Plains Rd"), new ItemStack(Material.WRITTEN_BOOK, "1+2 Plains Way"));
		server.fire(new InventoryCloseEvent(steve, steve.getOpenInventory()));
		// The first letter takes the one free slot, 26. The second finds the box full, and both
		// malformed addresses are rejected as invalid.
		assertSame(first, inbox.getItem(inbox.getSize() - 1));
		assertEquals(List.of("§6Sending mail.", "§cTarget mailbox full. Mail not sent.", INVALID, INVALID), steve.messages);
		// Three drops: the letter for the full box and the two letters with invalid addresses.
		assertEquals(3, server.world.drops.size());

		steve.setSneaking(false);
		// Without sneaking, the click is left alone.
		assertFalse(click(near).isCancelled());
		steve.setSneaking(true);
		// A box on a stone block is not treated as a mailbox.
		assertFalse(click(mailbox(3, 3, Material.STONE, Material.CHEST)).isCancelled());
	}
}
