package net.milkbowl.vault;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Vault plug-in with an economy behind it (see README): balances in memory. */
public class Vault implements Plugin, Economy {
	final Map<UUID, Double> balances = new HashMap<>();

	public File getDataFolder() {
		return null;
	}

	public void depositPlayer(OfflinePlayer player, double amount) {
		balances.merge(player.getUniqueId(), amount, Double::sum);
	}

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}
}
