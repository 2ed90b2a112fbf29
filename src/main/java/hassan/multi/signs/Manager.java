/*
 * Holds the sale logic and per-player state behind the plugin. A map counts placed signs per
 * player UUID in memory, and savePlaced copies it into data.yml. Permission tiers in config give
 * each player a sign limit and a sale multiplier. Sign text is matched against configured formats.
 * Chest sell signs and auto-sell signs empty a container through one or two price passes, the
 * config price list and the ShopGUI+ API, each switched by a Settings flag. The total is credited
 * through Main's Vault economy. Member lists are stored in data.yml in the same way as in Main.
 */
package hassan.multi.signs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.brcdev.shopgui.ShopGuiPlusApi;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class Manager {
	Main plugin;
	/**
	 * In-memory count of placed signs per player UUID; savePlaced copies it to data.yml under
	 * PlayerData.<uuid>.Placed.
	 */
	HashMap<UUID, Integer> placed = new HashMap<UUID, Integer>();

	public Manager(Main main) {
		this.plugin = main;
	}

	public boolean hasPlaced(UUID player) {
		return placed.containsKey(player);
	}

	/**
	 * Unboxing throws NullPointerException when the player has no entry, so callers check
	 * hasPlaced or call setPlaced first; addPlaced and removePlaced carry the same precondition.
	 */
	public int getPlaced(UUID player) {
		return placed.get(player);
	}

	public void setPlaced(UUID player, int amount) {
		placed.put(player, amount);
	}

	public void addPlaced(UUID player, int amount) {
		placed.put(player, placed.get(player) + amount);
	}

	public void removePlaced(UUID player, int amount) {
		placed.put(player, placed.get(player) - amount);
	}

	public int PlayerLimit(Player player) {
		// Starts at Settings.DefaultLimit, and each tier whose permission the player holds
		// overwrites it, so the last matching tier in the Limits section's key order wins, not the
		// largest. Example: tiers a (Limit 5) then b (Limit 3), with both held, gives 3. A missing
		// Limits section throws NullPointerException.
		int limit = plugin.getConfig().getInt("Settings.DefaultLimit");
		for (String tier : plugin.getConfig().getConfigurationSection("Limits").getKeys(false)) {
			String perm = plugin.getConfig().getString("Limits." + tier + ".Permission");
			if (player.hasPermission(perm)) {
				limit = plugin.getConfig().getInt("Limits." + tier + ".Limit");
			}
		}
		return limit;
	}

	public Double PlayerBooster(Player player) {
		// Same last-match rule as PlayerLimit over the Boosters section; with no matching tier the
		// multiplier stays 1.
		Double boost = 1D;
		for (String tier : plugin.getConfig().getConfigurationSection("Boosters").getKeys(false)) {
			String perm = plugin.getConfig().getString("Boosters." + tier + ".Permission");
			if (player.hasPermission(perm)) {
				boost = plugin.getConfig().getDouble("Boosters." + tier + ".Booster");
			}
		}
		return boost;
	}

	public boolean isAutoSellSign(String[] lines) {
		List<String> validSign = plugin.getConfig().getStringList("AutoSellSign.SignFormat");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', validSign.get(i)))) {
				return true;
			}
			return false;
		}
		return false;
	}

	public boolean isSellSign(String[] lines) {
		List<String> validSign = plugin.getConfig().getStringList("ChestSellSign.SignFormat");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', validSign.get(i)))) {
				return true;
			}
			return false;
		}
		return false;
	}

	public boolean isBlockSign(String[] lines) {
		List<String> validSign = plugin.getConfig().getStringList("BlockSign.SignFormat");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', validSign.get(i)))) {
				return true;
			}
			return false;
		}
		return false;
	}

	public String formatNumbers(Double number) {
		// Same pattern and output as Main.formatNumbers.
		DecimalFormat dformater = new DecimalFormat("###,###,###,###.###");
		return dformater.format(number);
	}

	public void ExecuteSaleChestSell(Inventory inv, Player player) {
		// The config price list pass and then the ShopGUI+ pass each run only when their Settings
		// flag is true; with both on, the second pass sees what the first left and sends its own
		// message.
		if (plugin.getConfig().getBoolean("Settings.DefaultSellPriceList") == true) {
		    Double moneyMade = 0.0;
		    for (final ItemStack item : inv.getContents()) {
		        if (item != null) {
		            // Each stack is checked against every configured material; on a match it is
		            // removed and price times stack size times booster is added. Example: 32
		            // DIAMOND at 100.0 with booster 1.5 adds 4800.0.
		            for (int i = 0; i < plugin.getBlockList().size(); i++) {
		                if (item.getType().equals(plugin.getBlockList().get(i))) {
		                    inv.remove(item);
		                    moneyMade += plugin.getWorthList().get(i) * item.getAmount() * plugin.getProps().PlayerBooster(player);
		                }
		            }
		        }
		    }
		    // A positive total is deposited and SellMessage is sent with %money% replaced by the
		    // formatted total; a zero total sends NothingSellable instead.
		    if (moneyMade > 0.0) {
		        plugin.econ.depositPlayer(player, moneyMade);
		        String sell = plugin.getConfig().getString("ChestSellSignMessages.SellMessage");
		        sell = sell.replace("%money%", plugin.formatNumbers(moneyMade));
		        player.sendMessage(ChatColor.translateAlternateColorCodes('&', sell));
		    }
		    if (moneyMade == 0.0) {
		        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ChestSellSignMessages.NothingSellable")));
		    }
		}
		if (plugin.getConfig().getBoolean("Settings.ShopGuiPlusPrices") == true) {
			Double moneyMade = 0.0;
			ArrayList<ItemStack> itemsToRemove = new ArrayList<>();
			// Iterating the inventory yields every slot, empty ones included, hence the null and
			// AIR checks. The API gives the sell value of the whole stack and -1.0 when it cannot
			// be sold, and such stacks stay. Priced stacks are removed only after the loop.
			for (ItemStack itemInInventory : inv) {
				if (itemInInventory != null && itemInInventory.getType() != Material.AIR) {
					double amount = ShopGuiPlusApi.getItemStackPriceSell(player, itemInInventory);
					if (amount != -1.0) {
						moneyMade += amount;
						itemsToRemove.add(itemInInventory);
					}
				}
			}
			for (ItemStack item : itemsToRemove) {
				inv.removeItem(item);
			}
			// The booster applies once to the total here, e.g. 200.0 times 1.5 gives 300.0.
			moneyMade = moneyMade * this.PlayerBooster(player);
			if (moneyMade > 0.0) {
			    String sell = plugin.getConfig().getString("ChestSellSignMessages.SellMessage");
			    sell = sell.replace("%money%", plugin.formatNumbers(moneyMade));
			    player.sendMessage(ChatColor.translateAlternateColorCodes('&', sell));
				plugin.econ.depositPlayer(player, moneyMade);
			}
			if (moneyMade == 0.0) {
			    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ChestSellSignMessages.NothingSellable")));
			}
		}
	}



	/**
	 * Auto-sells for online players only. Each location under "AutoSellSign: <uuid>" is parsed,
	 * the block there is read as a sign, and the block on its attached face, when it holds an
	 * inventory, is sold from. The same two price passes as ExecuteSaleChestSell run here, without
	 * messages. Signs of offline owners wait until a later run finds the owner online.
	 */
	public void executesale() {

		if (plugin.getConfig().getBoolean("Settings.ShopGuiPlusPrices") == true) {
			for(Player player : Bukkit.getOnlinePlayers()) {
				for (String loc : plugin.getData().getStringList("AutoSellSign: " + player.getUniqueId().toString())) {
					Location l = plugin.LocFromString(loc);
					if (l != null) {
						Block block = l.getBlock();
						// The block at a stored location is cast to a sign, so it must still be
						// one; getAttachedFace gives the side it hangs on, which is taken as the
						// container.
						org.bukkit.material.Sign sign = ((org.bukkit.material.Sign) block.getState().getData());
						Block chest = block.getRelative(sign.getAttachedFace());
						if(chest.getState() instanceof InventoryHolder) {
							InventoryHolder inventoryHolder = (InventoryHolder) chest.getState();
							Inventory inv = inventoryHolder.getInventory();
							float moneyMade = 0;
							ArrayList<ItemStack> itemsToRemove = new ArrayList<>();
							for (ItemStack itemInInventory : inv) {
								if (itemInInventory != null && itemInInventory.getType() != Material.AIR) {
									double amount = ShopGuiPlusApi.getItemStackPriceSell(player, itemInInventory);
									if (amount != -1.0) {
										moneyMade += amount;
										itemsToRemove.add(itemInInventory);
									}
								}
							}
							for (ItemStack item : itemsToRemove) {
								inv.removeItem(item);
							}
							moneyMade *= this.PlayerBooster(player);
							if (moneyMade > 0.0) {
								plugin.econ.depositPlayer(player, moneyMade);
							}
						}
					}
				}
			}
		}
		if (plugin.getConfig().getBoolean("Settings.DefaultSellPriceList") == true) {
			for(Player player : Bukkit.getOnlinePlayers()) {
				for (String loc : plugin.getData().getStringList("AutoSellSign: " + player.getUniqueId().toString())) {

					Location l = plugin.LocFromString(loc);
					if (l != null) {
						double sellAmount = 0.0;
						Block block = l.getBlock();
						org.bukkit.material.Sign sign = ((org.bukkit.material.Sign) block.getState().getData());
						Block chest = block.getRelative(sign.getAttachedFace());
						if(chest.getState() instanceof InventoryHolder) {
							InventoryHolder inventoryHolder = (InventoryHolder) chest.getState();
							Inventory inv = inventoryHolder.getInventory();
							for (final ItemStack item : inv.getContents()) {
								if (item != null) {
									for (int i = 0; i < plugin.getBlockList().size(); i++) {
										if (item.getType().equals(plugin.getBlockList().get(i))) {
											// Unlike the ShopGUI+ pass above, the booster
											// multiplies each stack's value.
											sellAmount += plugin.getWorthList().get(i) * item.getAmount() * this.PlayerBooster(player);
											inv.remove(item);
										}
									}
								}
							}
							if(sellAmount > 0.0) {
								plugin.econ.depositPlayer(player, sellAmount);
							}
						}
					}
				}
			}
		}




	}

	/**
	 * Names are matched ignoring case, and names other than the six listed add nothing; INK_SACK
	 * maps to LAPIS_BLOCK and glowstone_dust to GLOWSTONE. amount / 9 is integer division, so 20
	 * DIAMOND adds 2 DIAMOND_BLOCK; the source items are not removed here.
	 */
	public void turntoBlock(String name, int amount, Inventory inv) {
		if (name.equalsIgnoreCase("DIAMOND")) {
			int block = amount / 9;
			ItemStack dia = new ItemStack(Material.DIAMOND_BLOCK, block);
			inv.addItem(dia);
		}
		if (name.equalsIgnoreCase("Emerald")) {
			int block = amount / 9;
			ItemStack em = new ItemStack(Material.EMERALD_BLOCK, block);
			inv.addItem(em);
		}
		if (name.equalsIgnoreCase("Gold_ingot")) {
			int block = amount / 9;
			ItemStack gold = new ItemStack(Material.GOLD_BLOCK, block);
			inv.addItem(gold);
		}
		if (name.equalsIgnoreCase("iron_ingot")) {
			int block = amount / 9;
			ItemStack iron = new ItemStack(Material.IRON_BLOCK, block);
			inv.addItem(iron);
		}
		if (name.equalsIgnoreCase("glowstone_dust")) {
			int block = amount / 9;
			ItemStack glowstone = new ItemStack(Material.GLOWSTONE, block);
			inv.addItem(glowstone);
		}
		if (name.equalsIgnoreCase("INK_SACK")) {
			int block = amount / 9;
			ItemStack lapis = new ItemStack(Material.LAPIS_BLOCK, block);
			inv.addItem(lapis);
		}

	}

	/**
	 * Players without a stored value get 0. Otherwise a player not yet in the map gets the stored
	 * value, as on joining, and getPlaced is written back. The file is saved once per player.
	 */
	public void savePlaced() {
		for(Player player : Bukkit.getOnlinePlayers()) {
			UUID p = player.getUniqueId();
			if(plugin.getData().get("PlayerData." + p.toString() + ".Placed") == null) {
				plugin.getData().set("PlayerData." + p.toString() + ".Placed", 0);
				setPlaced(p, 0);
				plugin.saveData();
			} else {
				if (!hasPlaced(p)) {
					setPlaced(p, plugin.getData().getInt("PlayerData." + p.toString() + ".Placed"));
				}
				// A value already in the map is kept over the stored one, so counts changed in
				// memory are written out here.
				plugin.getData().set("PlayerData." + p.toString() + ".Placed", getPlaced(p));
				plugin.saveData();
			}
		}
	}

	public void removeMember(UUID member, UUID player) {
		// Same storage as Main's member methods: the "Members: <owner uuid>" list is edited and
		// saved at once.
		List<String> members = plugin.getData().getStringList("Members: " + player.toString());
		members.remove(member.toString());
		plugin.getData().set("Members: " + player.toString(), members);
		plugin.saveData();
	}

	public void addMember(UUID member, UUID player) {
		List<String> members = plugin.getData().getStringList("Members: " + player.toString());
		members.add(member.toString());
		plugin.getData().set("Members: " + player.toString(), members);
		plugin.saveData();
	}

	public List<String> hasMember(Player player, Player target) {
		// Returns a fresh copy of the owner's stored member UUID strings.
		List<String> members = new ArrayList<String>();
		for (String uuid : plugin.getData().getStringList("Members: " + player.getUniqueId().toString())) {
			members.add(uuid);
		}
		return members;
	}

	public List<String> Members(Player player) {
		List<String> players = new ArrayList<String>();
		if (plugin.getData().getStringList("Members: " + player.getUniqueId().toString()) != null) {
			for (String uuid : plugin.getData().getStringList("Members: " + player.getUniqueId().toString())) {

				// Each stored string must be a valid UUID, or fromString throws
				// IllegalArgumentException; names come from the server's offline-player lookup.
				OfflinePlayer member = Bukkit.getOfflinePlayer(UUID.fromString(uuid));

				players.add(member.getName());
			}
			return players;
		} else {
			return players;
		}
	}

}
