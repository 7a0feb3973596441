/*
 * Turns a chest, barrel or shulker box standing on a wall or fence into a mailbox.
 * Sneak-right-clicking one opens a blank barrel-sized inventory whose title is an address computed
 * from the block's coordinates and biome. When that inventory closes, each written book goes to
 * the mailbox whose address matches the book's display name, and every other item is dropped at
 * the player's feet. getAddress and getLocFromAddress invert each other, and the title prefix
 * "§r§r§5" is how onClose recognises these inventories.
 */
package dev.blue.mail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Barrel;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class MailboxListener implements Listener {

	/**
	 * Block types that count as a post; a box must sit directly on one of these both when opened
	 * and when found as a delivery target.
	 */
	Material[] posts = { Material.COBBLESTONE_WALL, Material.MOSSY_COBBLESTONE_WALL, Material.ANDESITE_WALL,
			Material.BLACKSTONE_WALL, Material.BRICK_WALL, Material.DIORITE_WALL, Material.END_STONE_BRICK_WALL,
			Material.GRANITE_WALL, Material.MOSSY_STONE_BRICK_WALL, Material.NETHER_BRICK_WALL,
			Material.POLISHED_BLACKSTONE_BRICK_WALL, Material.POLISHED_BLACKSTONE_WALL, Material.PRISMARINE_WALL,
			Material.SANDSTONE_WALL, Material.STONE_BRICK_WALL, Material.ACACIA_FENCE, Material.BIRCH_FENCE,
			Material.CRIMSON_FENCE, Material.DARK_OAK_FENCE, Material.JUNGLE_FENCE, Material.NETHER_BRICK_FENCE,
			Material.OAK_FENCE, Material.SPRUCE_FENCE, Material.WARPED_FENCE };
	/**
	 * Containers accepted as mailboxes; delivery reaches only chests, barrels and shulker boxes
	 * through their block state.
	 */
	Material[] boxes = { Material.CHEST, Material.SHULKER_BOX, Material.BLACK_SHULKER_BOX, Material.BLUE_SHULKER_BOX,
			Material.BROWN_SHULKER_BOX, Material.CYAN_SHULKER_BOX, Material.GRAY_SHULKER_BOX,
			Material.GREEN_SHULKER_BOX, Material.LIGHT_BLUE_SHULKER_BOX, Material.LIGHT_GRAY_SHULKER_BOX,
			Material.LIME_SHULKER_BOX, Material.MAGENTA_SHULKER_BOX, Material.ORANGE_SHULKER_BOX,
			Material.PINK_SHULKER_BOX, Material.PURPLE_SHULKER_BOX, Material.RED_SHULKER_BOX, Material.WHITE_SHULKER_BOX,
			Material.YELLOW_SHULKER_BOX, Material.BARREL, };

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Main.plugin.getMail().sendPlayerMailNotif(e.getPlayer());

	}

	@EventHandler
	public void onOpen(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block b = e.getClickedBlock();
			if (Arrays.asList(boxes).contains(b.getType())) {
				if (Arrays.asList(posts).contains(b.getRelative(BlockFace.DOWN).getType())) {
					if (p.isSneaking()) {
						// A container on a post, opened while sneaking, is a mailbox
						e.setCancelled(true);
						// This inventory has no holder and is separate from the container's own,
						// so its contents exist only until onClose handles them.
						Inventory i = Bukkit.createInventory(null, InventoryType.BARREL, getAddress(b));
						p.openInventory(i);
					}
				}
			}
		}
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		// Only views titled with the prefix from getAddress are handled; any other inventory
		// closing is ignored.
		if (e.getView().getTitle().startsWith("§r§r§5")) {
			List<ItemStack> letters = new ArrayList<>();
			List<ItemStack> items = new ArrayList<>();

			for (int i = 0; i < e.getInventory().getSize(); i++) {
				if (e.getInventory().getItem(i) != null) {
					if (e.getInventory().getItem(i).getType() == Material.WRITTEN_BOOK) {
						letters.add(e.getInventory().getItem(i));
					} else {
						items.add(e.getInventory().getItem(i));
					}
				}
			}

			processLetters(letters, p);
			// Anything that is not a written book goes back to the sender by being dropped at
			// their location.
			for (ItemStack each : items) {
				p.getWorld().dropItem(p.getLocation(), each);
			}
		}
	}

	private void processLetters(List<ItemStack> letters, Player p) {
		for (ItemStack each : letters) {
			BookMeta meta = (BookMeta) each.getItemMeta();
			// The book's display name with colour codes removed is taken as the destination
			// address.
			String addressString = ChatColor.stripColor(meta.getDisplayName());
			Location address = getLocFromAddress(addressString, p);
			if (address != null) {
				Block b = address.getBlock();
				Inventory inv = null;
				if (b.getState() instanceof Chest) {
					Chest chest = (Chest) b.getState();
					inv = chest.getInventory();
				} else if (b.getState() instanceof Barrel) {
					Barrel barrel = (Barrel) b.getState();
					inv = barrel.getInventory();
				} else if (b.getState() instanceof ShulkerBox) {
					ShulkerBox shulkerBox = (ShulkerBox) b.getState();
					inv = shulkerBox.getInventory();
				}
				if (inv != null) {
					// A fully empty slot is required even though addItem could stack; with none,
					// the book is dropped back at the sender.
					if (hasOpenSlot(inv)) {
						inv.addItem(each);
						p.sendMessage("§6Sending mail.");
					} else {
						p.sendMessage("§cTarget mailbox full. Mail not sent.");
						p.getWorld().dropItem(p.getLocation(), each);
					}
				}
			} else {
				p.getWorld().dropItem(p.getLocation(), each);
				p.sendMessage("§cInvalid Address. Mail not sent.");
			}
		}
	}

	/**
	 * True when any slot is empty, so an inventory of partial stacks with no empty slot counts as
	 * full.
	 */
	private boolean hasOpenSlot(Inventory inv) {
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reverses getAddress. For "51+161 Plains Pkwy", "Pkwy" is in roadsPos, so Z is positive with
	 * final digit 5; "51+161" has no "-", so X is positive; the pieces "51" and "161" give z = 515
	 * and x = 161. "+161 Plains Pkwy" splits to "" and "161", giving z = 5. An unknown road, a
	 * missing separator or non-numeric parts return null.
	 */
	private Location getLocFromAddress(String address, Player p) {
		// e.g. 161+51 Plains Rd
		String[] parts = address.split(" ");
		String num = parts[0];
		// Words between the number and the road name are never read, so the biome text does not
		// affect the result.
		String road = parts[parts.length - 1];
		boolean zPos;
		if (Arrays.asList(roadsPos).contains(road)) {
			zPos = true;
		} else {
			zPos = false;
		}
		int lastNum;
		switch (road) {
		case "Ave":
		case "Avenue":
			lastNum = 0;
			break;
		case "Rd":
		case "Road":
			lastNum = 1;
			break;
		case "St":
		case "Street":
			lastNum = 2;
			break;
		case "Blvd":
		case "Boulevard":
			lastNum = 3;
			break;
		case "Ln":
		case "Lane":
			lastNum = 4;
			break;
		case "Pkwy":
		case "Parkway":
			lastNum = 5;
			break;
		case "Dr":
		case "Drive":
			lastNum = 6;
			break;
		case "Hwy":
		case "Highway":
			lastNum = 7;
			break;
		case "Ct":
		case "Court":
			lastNum = 8;
			break;
		case "Cir":
		case "Circle":
			lastNum = 9;
			break;
		default:
			return null;
		}
		
		boolean xPos;
		if (num.contains("-")) {
			xPos = false;
		} else {
			xPos = true;
		}

		String[] pieces = num.replaceAll("[+-]", " ").split(" ");
		if (pieces.length < 2) {
			return null;
		}
		String xCoord = "", zCoord = "";
		zCoord = pieces[0] + lastNum;
		xCoord = pieces[1];
		
		int x, z;
		try {
			x = Integer.parseInt(xCoord);
			z = Integer.parseInt(zCoord);
		} catch (NumberFormatException ex) {
			return null;
		}
		
		if (!zPos) {
			z = Math.negateExact(z);
		}
		if (!xPos) {
			x = Math.negateExact(x);
		}
		// Scans down from y 255 to 2 and returns the topmost box that has a post directly below it
		// at that X and Z.
		for (int i = 255; i > 1; i--) {
			if (Arrays.asList(boxes).contains(p.getWorld().getBlockAt(x, i, z).getType())) {
				if (Arrays.asList(posts).contains(p.getWorld().getBlockAt(x, i - 1, z).getType())) {
					return new Location(p.getWorld(), x, i, z);
				}
			}
		}
		return null;
	}

	/**
	 * Index i in each array is the road for a final Z digit of i; short names mean Z is zero or
	 * above, full names mean Z is negative.
	 */
	String[] roadsPos = { "Ave", "Rd", "St", "Blvd", "Ln", "Pkwy", "Dr", "Hwy", "Ct", "Cir" };
	String[] roadsNeg = { "Avenue", "Road", "Street", "Boulevard", "Lane", "Parkway", "Drive", "Highway", "Court", "Circle" };

	/**
	 * Builds "<|Z| without its last digit><+ or - for the sign of X><|X|> <Biome> <road>", where
	 * the last digit of |Z| picks the road and the sign of Z picks the short or full name. X 161,
	 * Z 515 in plains gives "51+161 Plains Pkwy"; X -20, Z -7 gives "-20 <Biome> Highway", because
	 * dropping the only digit leaves an empty prefix.
	 */
	private String getAddress(Block mailbox) {
		String address = "";
		String divisor = "", road = "";
		int num, num2;
		String num2s, zed, biome;

		if (mailbox.getX() < 0) {
			divisor = "-";
		} else {
			divisor = "+";
		}

		num = Math.abs(mailbox.getX());
		num2 = Math.abs(mailbox.getZ());
		num2s = "" + num2;
		num2s = num2s.substring(0, num2s.length() - 1);
		biome = mailbox.getBiome().toString().toLowerCase().replaceAll("_", " ");
		// split("") yields single characters, so only the biome's first letter is upper-cased,
		// e.g. "snowy plains" becomes "Snowy plains".
		String first = biome.split("")[0].toUpperCase();
		biome = biome.substring(1);
		biome = first + biome;

		zed = "" + num2;
		zed = zed.substring(zed.length() - 1);
		if (mailbox.getZ() < 0) {
			road = roadsNeg[Integer.parseInt(zed)];
		} else {
			road = roadsPos[Integer.parseInt(zed)];
		}

		address += num2s + divisor + num + " ";
		address += biome + " ";
		address += road;
		// onClose matches on this prefix, while a book address needs only the visible text, since
		// colours are stripped there.
		return "§r§r§5" + address;
	}
}
