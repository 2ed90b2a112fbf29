package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the game server (see README): loads a plug-in as a server does and holds one world,
 * the players, the listeners, the scheduled tasks and the services. It is also the plug-in manager,
 * scheduler and services manager that it hands out. Vault with an in-memory economy is registered.
 */
public class Server {
	final File folder;
	final World world = new World("world");
	final Map<String, Player> players = new LinkedHashMap<>();
	final List<Player> online = new ArrayList<>();
	final Map<String, Plugin> plugins = new LinkedHashMap<>();
	final Map<String, Command> commands = new HashMap<>();
	final Map<Class<?>, Object> services = new HashMap<>();
	final List<Listener> listeners = new ArrayList<>();
	final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	final Logger logger = Logger.getLogger("Server");
	final Vault vault = new Vault();
	long tick;
	final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server(File folder) {
		this.folder = folder;
		// Each new Server replaces the static one, so a test can start a second server;
		// Bukkit.setServer refuses a second server.
		Bukkit.server = this;
		plugins.put("Vault", vault);
		services.put(Economy.class, vault);
	}

	/** Loads the plug-in from its jar, or from this class path when jar is null, and enables it. */
	public JavaPlugin load(File jar) throws Exception {
		ClassLoader loader = jar == null ? getClass().getClassLoader()
				: new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		FileConfiguration description = YamlConfiguration.loadConfiguration(
				new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		FileConfiguration section = description.getConfigurationSection("commands");
		for (String name : section.getKeys(false)) {
			commands.put(name, new Command(section.getString(name + ".usage")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).newInstance();
		plugin.init(new File(folder, "plugins/" + description.getString("name")));
		plugins.put(description.getString("name"), plugin);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for (Plugin plugin : plugins.values()) {
			if (plugin instanceof JavaPlugin) {
				((JavaPlugin) plugin).onDisable();
			}
		}
	}

	/** Calls every registered @EventHandler that takes this event's class, as the server does. */
	public <T extends Event> T call(T event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Runs handlers in listener and method order and ignores priority and
				// ignoreCancelled, unlike Bukkit, which orders by priority and skips
				// ignoreCancelled handlers for a cancelled event.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause());
					}
				}
			}
		}
		return event;
	}

	/** Lets ticks pass, 20 a second, running the tasks that are due. */
	public void tick(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
				if (task.getValue()[0] == tick) {
					task.getValue()[0] += task.getValue()[1];
					try {
						task.getKey().run();
					} catch (RuntimeException e) {
						logger.log(Level.WARNING, "A scheduled task failed", e);
					}
				}
			}
		}
	}

	public Logger getLogger() {
		return logger;
	}

	public Server getScheduler() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// A delay of 0 is never matched, since tick advances before the check, so such a task
		// never runs; Bukkit runs it on the next tick.
		tasks.put(task, new long[] { tick + delay, Math.max(1, period) });
		return tasks.size();
	}

	public void cancelAllTasks() {
		tasks.clear();
	}
}
