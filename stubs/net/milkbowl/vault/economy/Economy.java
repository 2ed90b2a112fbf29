package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** Stand-in for Vault's Economy (see README). */
public interface Economy {
	void depositPlayer(OfflinePlayer player, double amount);
}
