package org.bukkit.block;

/** Stand-in for the state of a Bukkit sign block (see README). */
public class Sign extends BlockState {
	Sign(Block block) {
		super(block);
	}

	public String[] getLines() {
		return block.lines.clone();
	}
}
