package org.bukkit;

import java.util.UUID;

/** Stand-in for Bukkit's OfflinePlayer (see README). */
public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();
}
