/*
 * Turns a sign placed against a chest or trapped chest into one of three plugin sign kinds when
 * its first line matches that kind's configured trigger text. Three handlers receive every
 * SignChangeEvent and run the same checks, each with its own config section: trigger text, then
 * permission, then the player's placed count against their limit. On success the sign lines are
 * replaced with the configured format, the location is registered under the placer's UUID, and the
 * placed counter rises by one. Over the limit, the change is cancelled. All three kinds share one
 * placed counter, so a single limit covers them together.
 */
package hassan.multi.signs;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.material.Sign;

public class SignChangeEvents implements Listener {
    Main plugin;

    public SignChangeEvents(Main main) {
        this.plugin = main;
    }

    //--------------------------------------------------------------------------- BlockSign ------------------------------------------------------------------------


    @EventHandler
    public void BlockSignChange(SignChangeEvent e) {
        Player player = e.getPlayer();
        Block block = e.getBlock();
        // The sign's attached face leads to the block it hangs on or stands on. That block has to
        // be a chest for anything further to happen.
        Sign sign = (Sign) block.getState().getData();
        Block attachedBlock = block.getRelative(sign.getAttachedFace());

        if (e.getBlock().getType() == Material.WALL_SIGN || e.getBlock().getType() == Material.SIGN_POST || e.getBlock().getType() == Material.SIGN) {
            // The block type is compared by its Material name, so only plain CHEST and
            // TRAPPED_CHEST qualify.
            if (attachedBlock.getType().toString().equalsIgnoreCase("CHEST") || attachedBlock.getType().toString().equalsIgnoreCase("TRAPPED_CHEST")) {
                String textTocreate = plugin.getConfig().getString("BlockSign.ToCreateBlockSign");
                // The first typed line is compared with BlockSign.ToCreateBlockSign ignoring case.
                // If it does not match, the sign is left alone and no message is sent.
                if (e.getLine(0).equalsIgnoreCase(textTocreate)) {
                    String perm = plugin.getConfig().getString("BlockSign.Permission");
                if (player.hasPermission(perm)) {
                    // The limit test is strict. With a limit of 5, a player at 4 can create one
                    // more sign and then reaches 5. At 5, the next attempt goes to the
                    // LimitReached branch.
                    if (plugin.getProps().getPlaced(player.getUniqueId())<plugin.getProps().PlayerLimit(player)) {
                        List<String> newSign = plugin.getConfig().getStringList("BlockSign.SignFormat");

                        // Each format entry is written to the sign line with the same index, with
                        // %player% replaced by the placer's name and colour codes translated.
                        // Lines past the end of the format keep what the player typed.
                        for (int i = 0; i < newSign.size(); i++) {
                            e.setLine(i, ChatColor.translateAlternateColorCodes('&', newSign.get(i).replaceAll("%player%", player.getName())));
                        }

                        String create = plugin.getConfig().getString("BlockSignMessages.CreatedSign");
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', create));
                        // The sign's location is registered under the placer's UUID, and then the
                        // shared counter is raised by one.
                        plugin.addBlocksign(block.getLocation(), player.getUniqueId());

                        plugin.getProps().addPlaced(player.getUniqueId(),1);

                    }else{
                        // Cancelling the event throws away the typed text. The message fills
                        // %limit% and %placed% with the current values, for example 5 and 5.
                        e.setCancelled(true);
                        String l = plugin.getConfig().getString("BlockSignMessages.LimitReached");
                        l = l.replace("%limit%",String.valueOf(plugin.getProps().PlayerLimit(player)));
                        l = l.replace("%placed%",String.valueOf(plugin.getProps().getPlaced(player.getUniqueId())));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',l));
                    }

                }else{
                    // Without the permission the event is not cancelled, so the sign keeps the
                    // text the player typed, and the placed counter does not change.
                    String l = plugin.getConfig().getString("BlockSignMessages.Noperm");
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',l));
                }
            }

        }
    }

    }

    //--------------------------------------------------------------------------- AutoSellSign ------------------------------------------------------------------------

    @EventHandler
    public void AutoSellSign(SignChangeEvent e) {
        // Follows the same order of checks as the block-sign handler, but reads the AutoSellSign
        // and AutoSellSignMessages keys.
        Player player = e.getPlayer();
        Block block = e.getBlock();
        Sign sign = (Sign) block.getState().getData();
        Block attachedBlock = block.getRelative(sign.getAttachedFace());

        if (e.getBlock().getType() == Material.WALL_SIGN || e.getBlock().getType() == Material.SIGN_POST || e.getBlock().getType() == Material.SIGN) {
            if (attachedBlock.getType().toString().equalsIgnoreCase("CHEST") || attachedBlock.getType().toString().equalsIgnoreCase("TRAPPED_CHEST")) {
                String textTocreate = plugin.getConfig().getString("AutoSellSign.ToCreateAutoSellSign");
                if (e.getLine(0).equalsIgnoreCase(textTocreate)) {
                    String perm = plugin.getConfig().getString("AutoSellSign.Permission");
                    if (player.hasPermission(perm)) {
                        if (plugin.getProps().getPlaced(player.getUniqueId())<plugin.getProps().PlayerLimit(player)) {
                            List<String> newSign = plugin.getConfig().getStringList("AutoSellSign.SignFormat");

                            for (int i = 0; i < newSign.size(); i++) {
                                e.setLine(i, ChatColor.translateAlternateColorCodes('&', newSign.get(i).replaceAll("%player%", player.getName())));
                            }

                            String create = plugin.getConfig().getString("AutoSellSignMessages.CreatedSign");
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', create));
                            // The location is registered through addAutosellsign, and the placed
                            // counter rises by one.
                            plugin.addAutosellsign(block.getLocation(), player.getUniqueId());
                            plugin.getProps().addPlaced(player.getUniqueId(),1);

                        }else{
                            // The count already matches or exceeds the limit, so the sign change
                            // is discarded.
                            e.setCancelled(true);
                            String l = plugin.getConfig().getString("AutoSellSignMessages.LimitReached");
                            l = l.replace("%limit%",String.valueOf(plugin.getProps().PlayerLimit(player)));
                            l = l.replace("%placed%",String.valueOf(plugin.getProps().getPlaced(player.getUniqueId())));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',l));
                        }

                    }else{
                        // The sign is still placed with the typed text. Only the message is sent.
                        String l = plugin.getConfig().getString("AutoSellSignMessages.Noperm");
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',l));
                    }
                }

            }
        }
    }


    //--------------------------------------------------------------------------- ChestSellSign ------------------------------------------------------------------------


    @EventHandler
    public void ChestSellSign(SignChangeEvent e) {
        // Follows the same order of checks again, using the ChestSellSign keys. Its locations are
        // registered with addSellsign.
        Player player = e.getPlayer();
        Block block = e.getBlock();
        Sign sign = (Sign) block.getState().getData();
        Block attachedBlock = block.getRelative(sign.getAttachedFace());

        if (e.getBlock().getType() == Material.WALL_SIGN || e.getBlock().getType() == Material.SIGN_POST || e.getBlock().getType() == Material.SIGN) {
            if (attachedBlock.getType().toString().equalsIgnoreCase("CHEST") || attachedBlock.getType().toString().equalsIgnoreCase("TRAPPED_CHEST")) {
                String textTocreate = plugin.getConfig().getString("ChestSellSign.ToCreateChestSellSign");
                if (e.getLine(0).equalsIgnoreCase(textTocreate)) {
                    String perm = plugin.getConfig().getString("ChestSellSign.Permission");
                    if (player.hasPermission(perm)) {
                        if (plugin.getProps().getPlaced(player.getUniqueId())<plugin.getProps().PlayerLimit(player)) {
                            List<String> newSign = plugin.getConfig().getStringList("ChestSellSign.SignFormat");

                            for (int i = 0; i < newSign.size(); i++) {
                                e.setLine(i, ChatColor.translateAlternateColorCodes('&', newSign.get(i).replaceAll("%player%", player.getName())));
                            }

                            String create = plugin.getConfig().getString("ChestSellSignMessages.CreatedSign");
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', create));
                            // addSellsign is the same helper the chestsell trust command calls,
                            // here given the placer's own UUID.
                            plugin.addSellsign(block.getLocation(), player.getUniqueId());
                            plugin.getProps().addPlaced(player.getUniqueId(),1);


                        }else{
                            // Cancelling discards the typed text, and the message reports the
                            // current limit and count.
                            e.setCancelled(true);
                            String l = plugin.getConfig().getString("ChestSellSignMessages.LimitReached");
                            l = l.replace("%limit%",String.valueOf(plugin.getProps().PlayerLimit(player)));
                            l = l.replace("%placed%",String.valueOf(plugin.getProps().getPlaced(player.getUniqueId())));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',l));
                        }

                    }else{
                        // No cancel here, so the typed text stays on the sign.
                        String l = plugin.getConfig().getString("ChestSellSignMessages.Noperm");
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',l));
                    }
                }

            }
        }
    }



}
