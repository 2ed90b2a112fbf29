package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's static access to the one running server (see README). */
public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}

	/** An online player by name. */
	public static Player getPlayer(String name) {
		for (Player player : server.online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online;
	}

	/** A player the server has seen, else one with no name. */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		for (Player player : server.players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return new OfflinePlayer() {
			public String getName() {
				return null;
			}

			public UUID getUniqueId() {
				return id;
			}
		};
	}
}
