package org.bukkit.material;

import org.bukkit.block.BlockFace;

/** Stand-in for Bukkit's sign material data (see README). */
public class Sign {
	final BlockFace attached;

	public Sign(BlockFace attached) {
		this.attached = attached;
	}

	public BlockFace getAttachedFace() {
		return attached;
	}
}
