package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration (see README). */
public class YamlConfiguration extends FileConfiguration {
	YamlConfiguration(Map<String, Object> root) {
		super(root);
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(Reader reader) {
		// Malformed YAML throws here, unlike Bukkit, which logs it and returns an empty
		// configuration.
		Object root = new Yaml().load(reader);
		return new YamlConfiguration(root instanceof Map ? (Map<String, Object>) root : new LinkedHashMap<>());
	}

	/** An empty configuration when the file can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			return new YamlConfiguration(new LinkedHashMap<>());
		}
	}
}
