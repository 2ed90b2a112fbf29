/*
 * Runs the manager's auto-sale on the main server thread one second after creation, then every
 * AutoSellTimer config value of AutoSellSign.SellTimer seconds, converted to ticks.
 */
package hassan.multi.signs;

import org.bukkit.Bukkit;

public class AutoSellTimer {

	Main plugin;

	public AutoSellTimer(Main main) {
		this.plugin = main;
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				plugin.getProps().executesale();
			}
		}, 20L, plugin.getConfig().getInt("AutoSellSign.SellTimer") * 20);
	}

}
