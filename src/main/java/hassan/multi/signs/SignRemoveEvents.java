package hassan.multi.signs;

import java.util.UUID;
import java.util.function.BiConsumer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Break handling for the three kinds of signs. The kind is told from the sign's text; a sign in the
 * breaking player's own list of that kind is unregistered and frees a place under the limit, and
 * anyone else's break is cancelled.
 */
public class SignRemoveEvents implements Listener {
    Main plugin;

    public SignRemoveEvents(Main main) {
        this.plugin = main;
    }

    //--------------------------------------------------------------------------- ChestSellSign ------------------------------------------------------------------------

    @EventHandler
    public void ChestSellSignBreak(BlockBreakEvent e) {
        if (isSign(e.getBlock()) && plugin.getProps().isSellSign(((Sign) e.getBlock().getState()).getLines())) {
            removeSign(e, "Sellsign: ", "ChestSellSignMessages.NotYourSign", plugin::removeSellSign);
        }
    }

    //--------------------------------------------------------------------------- BlockSign ------------------------------------------------------------------------

    @EventHandler
    public void BlockSignBreak(BlockBreakEvent e) {
        if (isSign(e.getBlock()) && plugin.getProps().isBlockSign(((Sign) e.getBlock().getState()).getLines())) {
            removeSign(e, "BlockSign: ", "BlockSignMessages.NotYourSign", plugin::removeBlockSign);
        }
    }

    //--------------------------------------------------------------------------- AutoSellSign ------------------------------------------------------------------------

    @EventHandler
    public void AutoSellSignBreak(BlockBreakEvent e) {
        if (isSign(e.getBlock()) && plugin.getProps().isAutoSellSign(((Sign) e.getBlock().getState()).getLines())) {
            removeSign(e, "AutoSellSign: ", "AutoSellSignMessages.NotYourSign", plugin::removeAutosellSign);
        }
    }

    // The two sign blocks; Material.SIGN, which SignChangeEvents also names, is the item, not a block.
    private boolean isSign(Block block) {
        return block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN_POST;
    }

    private void removeSign(BlockBreakEvent e, String list, String notYourSign, BiConsumer<Location, UUID> remove) {
        Player player = e.getPlayer();
        Location loc = e.getBlock().getLocation();
        if (plugin.getData().getStringList(list + player.getUniqueId().toString()).contains(plugin.StringFromLoc(loc))) {
            remove.accept(loc, player.getUniqueId());
            plugin.getProps().removePlaced(player.getUniqueId(), 1);
        } else {
            // Left in its owner's list, the sign must stay, or the auto-sell timer would look for it.
            String not = plugin.getConfig().getString(notYourSign);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', not));
            e.setCancelled(true);
        }
    }
}
