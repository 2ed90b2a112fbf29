package org.bukkit.block;

/** Stand-in for Bukkit's BlockState (see README); its data is a sign's, the only data the code reads. */
public class BlockState {
	final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public org.bukkit.material.Sign getData() {
		return new org.bukkit.material.Sign(block.attached);
	}
}
