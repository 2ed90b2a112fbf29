package org.bukkit;

/** Stand-in for Bukkit's ChatColor (see README). */
public enum ChatColor {
	RED;

	@Override
	public String toString() {
		return "\u00a7c";
	}

	public static String translateAlternateColorCodes(char code, String text) {
		// Keeps the code letter's case; Bukkit lowercases it.
		return text.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(code)) + "([0-9a-fk-or])", "\u00a7$1");
	}
}
