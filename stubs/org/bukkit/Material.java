package org.bukkit;

/** Stand-in for Bukkit's Material (see README): the pre-1.13 names that the code and config use. */
public enum Material {
	AIR, STONE, COBBLESTONE, CHEST, TRAPPED_CHEST, WALL_SIGN, SIGN_POST, SIGN, DIAMOND, DIAMOND_BLOCK, EMERALD,
	EMERALD_BLOCK, GOLD_INGOT, GOLD_BLOCK, IRON_INGOT, IRON_BLOCK, GLOWSTONE_DUST, GLOWSTONE, INK_SACK, LAPIS_BLOCK
}
