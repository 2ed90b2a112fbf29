package org.bukkit.event.block;

/** Stand-in for Bukkit's Action (see README). */
public enum Action {
	RIGHT_CLICK_BLOCK
}
