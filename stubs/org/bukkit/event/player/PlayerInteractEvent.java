package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/** Stand-in for Bukkit's PlayerInteractEvent (see README). */
public class PlayerInteractEvent extends Event {
	final Action action;

	/**
	 * Unlike Bukkit's constructor, takes no item or clicked face.
	 */
	public PlayerInteractEvent(Player player, Action action, Block clicked) {
		super(player, clicked);
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return getBlock();
	}
}
