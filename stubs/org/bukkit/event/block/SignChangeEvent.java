package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's SignChangeEvent (see README): handlers write into the typed lines. */
public class SignChangeEvent extends Event {
	final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		super(player, block);
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}
}
