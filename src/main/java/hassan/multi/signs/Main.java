/*
 * Starts the sign plugin and holds its shared storage. On enable it loads config.yml and data.yml,
 * creates the Manager, looks up the Vault economy, copies placed counts for online players,
 * registers the listeners and the multisign command, and starts the repeating auto-sell task.
 * data.yml keeps, per owner UUID, string lists of sign locations for each sign kind and of member
 * UUIDs. Locations are stored as text by StringFromLoc and read back by LocFromString. The
 * item-sell-prices config list is parsed into parallel material and price lists that the sale code
 * walks by index.
 */
package hassan.multi.signs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Vault economy provider; it stays null when Vault or a registered provider is absent, and the
	 * sale code deposits through it.
	 */
	public Economy econ = null;
	File dfile;
	FileConfiguration data;
	private Manager properties;

	/**
	 * setup must run first: it creates and loads data.yml and sets the dfile and data fields that
	 * getData and saveData use. copyDefaults with saveDefaultConfig writes config.yml only when it
	 * does not exist yet.
	 */
	public void LoadConfig() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		setup(this);
		getData();
		saveData();
	}

	@Override
	public void onEnable() {
		// Config and data load before Manager is built, because savePlaced reads data.yml for
		// every online player; the economy is hooked before the timer starts selling.
		LoadConfig();
		properties = new Manager(this);
		setupEconomy();
		getProps().savePlaced();
		Bukkit.getPluginManager().registerEvents(new SignChangeEvents(this), this);
		Bukkit.getPluginManager().registerEvents(new SignRemoveEvents(this), this);
		Bukkit.getPluginManager().registerEvents(new SignRightClickEvents(this), this);
		Bukkit.getPluginManager().registerEvents(new PlacedEvent(this), this);
		this.getCommand("multisign").setExecutor(new MultisignCommand(this));
		new AutoSellTimer(this);
	}

	@Override
	public void onDisable() {
		// Cancels scheduled tasks, the repeating auto-sell task among them.
		Bukkit.getScheduler().cancelAllTasks();
	}

	public void setup(Plugin p) {
		dfile = new File(p.getDataFolder(), "data.yml");
		// A missing data.yml is created empty; if creation fails only an error is logged and
		// loading still goes ahead, giving an empty configuration.
		if (!dfile.exists()) {
			try {
				dfile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create data.yml!");
			}
		}
		data = YamlConfiguration.loadConfiguration(dfile);
	}

	public FileConfiguration getData() {
		return data;
	}

	public void saveData() {
		try {
			data.save(dfile);
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not save data.yml!");
		}
	}

	public void reloadData() {
		// Replaces the in-memory data with the file's contents, dropping edits not yet saved.
		data = YamlConfiguration.loadConfiguration(dfile);
	}

	public Manager getProps() {
		return properties;
	}

	/**
	 * Parses the "world:x:y:z:yaw:pitch" form written by StringFromLoc, e.g.
	 * "world:10.0:64.0:-5.0:0.0:0.0". Fewer than six fields throws ArrayIndexOutOfBoundsException,
	 * and an unloaded world gives a Location with a null world.
	 */
	public Location LocFromString(String string) {
		String[] loc = string.split(":");
		return new Location(Bukkit.getWorld(loc[0]), Double.parseDouble(loc[1]), Double.parseDouble(loc[2]),
				Double.parseDouble(loc[3]), (float) Double.parseDouble(loc[4]), (float) Double.parseDouble(loc[5]));
	}

	/**
	 * Inverse of LocFromString; the location's world must be non-null.
	 */
	public String StringFromLoc(Location loc) {
		return loc.getWorld().getName() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ() + ":" + loc.getYaw()
				+ ":" + loc.getPitch();
	}

	public String formatNumbers(Double number) {
		// Groups thousands and keeps at most three decimals; in an English locale 1234567.5 gives
		// "1,234,567.5" and 5.0 gives "5".
		DecimalFormat dformater = new DecimalFormat("###,###,###,###.###");
		return dformater.format(number);
	}

	/**
	 * Each list lives in data.yml under "<Kind>: <owner uuid>"; every add or remove reads the
	 * list, edits it, writes it back and saves the file at once. Adds do not check for duplicates,
	 * and List.remove drops only the first equal entry, so removal matches the exact string
	 * StringFromLoc gives, yaw and pitch included.
	 */
	public void removeSellSign(Location loc, UUID player) {
		List<String> signs = getData().getStringList("Sellsign: " + player.toString());
		signs.remove(StringFromLoc(loc));
		getData().set("Sellsign: " + player.toString(), signs);
		saveData();
	}

	public void addSellsign(Location loc, UUID player) {
		List<String> signs = getData().getStringList("Sellsign: " + player.toString());
		signs.add(StringFromLoc(loc));
		getData().set("Sellsign: " + player.toString(), signs);
		saveData();
	}

	public void removeBlockSign(Location loc, UUID player) {
		List<String> signs = getData().getStringList("BlockSign: " + player.toString());
		signs.remove(StringFromLoc(loc));
		getData().set("BlockSign: " + player.toString(), signs);
		saveData();
	}

	public void addBlocksign(Location loc, UUID player) {
		List<String> signs = getData().getStringList("BlockSign: " + player.toString());
		signs.add(StringFromLoc(loc));
		getData().set("BlockSign: " + player.toString(), signs);
		saveData();
	}

	public void removeMember(UUID member, UUID player) {
		List<String> members = getData().getStringList("Members: " + player.toString());
		members.remove(member.toString());
		getData().set("Members: " + player.toString(), members);
		saveData();
	}

	public void addMember(UUID member, UUID player) {
		List<String> members = getData().getStringList("Members: " + player.toString());
		members.add(member.toString());
		getData().set("Members: " + player.toString(), members);
		saveData();
	}

	public void removeAutosellSign(Location loc, UUID player) {
		List<String> signs = getData().getStringList("AutoSellSign: " + player.toString());
		signs.remove(StringFromLoc(loc));
		getData().set("AutoSellSign: " + player.toString(), signs);
		saveData();
	}

	public void addAutosellsign(Location loc, UUID player) {
		List<String> signs = getData().getStringList("AutoSellSign: " + player.toString());
		signs.add(StringFromLoc(loc));
		getData().set("AutoSellSign: " + player.toString(), signs);
		saveData();
	}

	public List<Double> getWorthList() {
		// getWorthList and getBlockList parse the same item-sell-prices entries of the form
		// "MATERIAL:price", such as "DIAMOND:100.0", so index i of one pairs with index i of the
		// other. An entry without ':' throws ArrayIndexOutOfBoundsException, and a bad price
		// throws NumberFormatException.
		List<Double> prices = new ArrayList<Double>();
		for (String ma : getConfig().getStringList("item-sell-prices")) {
			String[] s = ma.split(":");
			prices.add(Double.valueOf(s[1]));
		}
		return prices;
	}

	public boolean isSellable(Material material) {
		// Rebuilds the material list from config on each call.
		return getBlockList().contains(material);
	}

	public boolean isEmpty(Inventory inv) {
		// Any non-null slot, whatever its type, makes the inventory count as non-empty.
		for (final ItemStack it : inv.getContents()) {
			if (it != null) {
				return false;
			}
		}
		return true;
	}

	public List<Material> getBlockList() {
		// Material.valueOf needs the exact enum name and throws IllegalArgumentException
		// otherwise.
		List<Material> mat = new ArrayList<Material>();
		for (String ma : getConfig().getStringList("item-sell-prices")) {
			String[] s = ma.split(":");
			mat.add(Material.valueOf(s[0]));
		}
		return mat;
	}

	private boolean setupEconomy() {
		// Returns false and leaves econ null if Vault is not installed or no Economy provider is
		// registered.
		if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}
}
