/*
 * Keeps each player's placed-sign count in step between the data store path
 * "PlayerData.<uuid>.Placed" and the in-memory counter on the props object. On join the stored
 * value is copied into props; if there is none, 0 is written to both places and the data is saved.
 * On quit the current in-memory count is written back and saved. SignChangeEvents raises the count
 * through addPlaced, and the quit handler is the step here that stores it.
 */
package hassan.multi.signs;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlacedEvent implements Listener {
    Main plugin;

    public PlacedEvent(Main main) {
        this.plugin = main;
    }
    @EventHandler
    public void onjoin(PlayerJoinEvent e){
        Player player = e.getPlayer();
        UUID p = player.getUniqueId();

        if(plugin.getData().get("PlayerData." + p.toString() +".Placed") == null){
            plugin.getData().set("PlayerData." + p.toString() +".Placed", 0);
            plugin.getProps().setPlaced(p,0);
            plugin.saveData();
        }else {
            int placed = plugin.getData().getInt("PlayerData." + p.toString() + ".Placed");
            plugin.getProps().setPlaced(p, placed);
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e){
        Player player = e.getPlayer();
        UUID p = player.getUniqueId();
        if(plugin.getData().get("PlayerData." + p.toString() +".Placed") == null){
            plugin.getData().set("PlayerData." + p.toString() +".Placed", 0);
            plugin.getProps().setPlaced(p,0);
            plugin.saveData();
        }else {
            plugin.getData().set("PlayerData." + p.toString() +".Placed",plugin.getProps().getPlaced(p));
            plugin.saveData();
        }

    }
}
