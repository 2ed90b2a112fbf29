package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's BlockBreakEvent (see README). */
public class BlockBreakEvent extends Event {
	public BlockBreakEvent(Block block, Player player) {
		super(player, block);
	}
}
