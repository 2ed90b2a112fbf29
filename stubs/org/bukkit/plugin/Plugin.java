package org.bukkit.plugin;

import java.io.File;

/** Stand-in for Bukkit's Plugin (see README). */
public interface Plugin {
	File getDataFolder();
}
