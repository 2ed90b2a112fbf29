package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** Stand-in for a Bukkit player (see README): the same UUID for the same name, permissions, chat. */
public class Player implements OfflinePlayer, CommandSender {
	final String name;
	final UUID id;
	public final Set<String> permissions = new HashSet<>();

	public Player(String name) {
		this.name = name;
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return id;
	}

	/**
	 * Only this set counts, unlike Bukkit, which also weighs operator status and permission
	 * defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
