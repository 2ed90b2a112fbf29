/*
 * Handles the plugin's command with subcommands chosen by argument count and first word: help with
 * no arguments, reload, chestsell or block with trust or untrust and a player name, and info with
 * a player name. The trust and untrust forms need the sender and the target to be online players.
 * They change the member link through addMember or removeMember, then walk the sender's stored
 * sign location strings, either "Sellsign: <uuid>" or "BlockSign: <uuid>". Each string is parsed
 * back to a Location and added for the target or removed from it. Every reply is read from config,
 * with placeholders filled and & colour codes translated.
 */
package hassan.multi.signs;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MultisignCommand implements CommandExecutor {
    /**
     * Shared plugin instance, used for config lookups, the data store returned by getData, the
     * props object, and the add, remove and location-conversion helpers.
     */
    Main plugin;

    public MultisignCommand(Main main) {
        this.plugin = main;
    }
    /**
     * Each subcommand is a separate if rather than an else-if, so all conditions are tested. They
     * differ in argument count or words, so at most one branch runs. The method returns false on
     * every path, and Bukkit then sends the command's usage text if plugin.yml defines one.
     */
    public boolean onCommand(CommandSender sender , Command cmd , String label , String[] args){
        if(args.length == 0) {
            // Each HelpMessage entry is sent as its own chat line. An empty or missing list sends
            // nothing.
            for (String help : plugin.getConfig().getStringList("HelpMessage")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', help));
            }
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // Rereading the config means later getConfig calls, here and in the listeners, see
            // edited messages, trigger texts and formats. No message is sent before the reload, so
            // ReloadMessage is taken from the new config.
            plugin.reloadConfig();
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ReloadMessage")));
        }

        if(args.length == 3 && (args[0].equalsIgnoreCase("chestsell")) && (args[1].equalsIgnoreCase("trust"))) {
            // Bukkit.getPlayer only finds online players; an offline or unknown name, or a sender
            // that is not a player, makes the command do nothing.
            Player target = Bukkit.getPlayer(args[2]);
            if(target != null && sender instanceof Player) {
                Player player = (Player) sender;
                if (plugin.getData().getStringList("BlockSign: " + player.getUniqueId().toString()) != null) {
                    // The target UUID comes first and the owner UUID second, the same order
                    // removeMember is given below.
                    plugin.addMember(target.getUniqueId(), player.getUniqueId());
                    // The target is added at each location in the sender's chest-sell list as it
                    // stands now. A sign the sender creates after this command is not covered by
                    // this loop.
                    for (String loc : plugin.getData().getStringList("Sellsign: " + player.getUniqueId().toString())) {
                        Location l = plugin.LocFromString(loc);
                        plugin.addSellsign(l, target.getUniqueId());
                    }

                    // In the sender's message %target% becomes the target's name. In the target's
                    // message %sender% becomes the sender's name.
                    String sen = plugin.getConfig().getString("ChestSellSignMessages.AddedMemberSender");
                    sen = sen.replace("%target%",target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',sen));
                    String tar = plugin.getConfig().getString("ChestSellSignMessages.AddedMemberTarget");
                    tar = tar.replace("%sender%",sender.getName());
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&',tar));

                }
            }
        }

        // Same steps as chestsell trust, but the sender's "BlockSign: <uuid>" list is walked and
        // each location goes to addBlocksign.
        if(args.length == 3 && (args[0].equalsIgnoreCase("block")) && (args[1].equalsIgnoreCase("trust"))) {
            Player target = Bukkit.getPlayer(args[2]);
            if(target != null && sender instanceof Player) {
                Player player = (Player) sender;
                if (plugin.getData().getStringList("BlockSign: " + player.getUniqueId().toString()) != null) {
                    plugin.addMember(target.getUniqueId(), player.getUniqueId());
                    for (String loc : plugin.getData().getStringList("BlockSign: " + player.getUniqueId().toString())) {
                        Location l = plugin.LocFromString(loc);
                        plugin.addBlocksign(l, target.getUniqueId());
                    }

                    String sen = plugin.getConfig().getString("BlockSignMessages.AddedMemberSender");
                    sen = sen.replace("%target%",target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',sen));
                    String tar = plugin.getConfig().getString("BlockSignMessages.AddedMemberTarget");
                    tar = tar.replace("%sender%",sender.getName());
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&',tar));

                }
            }
        }

        if(args.length == 3 && (args[0].equalsIgnoreCase("chestsell")) && (args[1].equalsIgnoreCase("untrust"))) {
            Player target = Bukkit.getPlayer(args[2]);
            if(target != null && sender instanceof Player) {
                Player player = (Player) sender;
                // Untrust acts only when the value returned by hasMember contains the target's
                // UUID as a string. Otherwise the sender gets NotAMember with %target% filled in,
                // and nothing is removed.
                if (plugin.getProps().hasMember(player,target).contains(target.getUniqueId().toString())){
                    plugin.removeMember(target.getUniqueId(),player.getUniqueId());
                    // This reverses the trust loop: the target is removed from each location
                    // currently in the sender's chest-sell list.
                    for (String loc : plugin.getData().getStringList("Sellsign: " + player.getUniqueId().toString())) {
                        Location l = plugin.LocFromString(loc);
                        plugin.removeSellSign(l,target.getUniqueId());
                    }

                    String sen = plugin.getConfig().getString("ChestSellSignMessages.RemovedMemberSender");
                    sen = sen.replace("%target%",target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',sen));
                    String tar = plugin.getConfig().getString("ChestSellSignMessages.RemovedMemberTarget");
                    tar = tar.replace("%sender%",sender.getName());
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&',tar));

                }else{
                    String not = plugin.getConfig().getString("ChestSellSignMessages.NotAMember");
                    not = not.replace("%target%",target.getName());
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',not));
                }
            }
        }

        // Same steps as chestsell untrust, applied to the sender's block-sign list with
        // removeBlockSign.
        if(args.length == 3 && (args[0].equalsIgnoreCase("block")) && (args[1].equalsIgnoreCase("untrust"))) {
            Player target = Bukkit.getPlayer(args[2]);
            if(target != null && sender instanceof Player) {
                Player player = (Player) sender;
                if (plugin.getProps().hasMember(player,target).contains(target.getUniqueId().toString())){
                    plugin.removeMember(target.getUniqueId(),player.getUniqueId());
                    for (String loc : plugin.getData().getStringList("BlockSign: " + player.getUniqueId().toString())) {
                        Location l = plugin.LocFromString(loc);
                        plugin.removeBlockSign(l,target.getUniqueId());
                    }

                    String sen = plugin.getConfig().getString("BlockSignMessages.RemovedMemberSender");
                    sen = sen.replace("%target%",target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',sen));
                    String tar = plugin.getConfig().getString("BlockSignMessages.RemovedMemberTarget");
                    tar = tar.replace("%sender%",sender.getName());
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&',tar));

                }else{
                    String not = plugin.getConfig().getString("BlockSignMessages.NotAMember");
                    not = not.replace("%target%",target.getName());
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',not));
                }
            }
        }


        // Only the target has to be online, so this subcommand also works from the console. Each
        // InfoMessage line has %booster%, %limit%, %placed% and %member% replaced with the props
        // values for the target. %placed% is the in-memory counter that PlacedEvent loads on join
        // and SignChangeEvents raises.
        if(args.length == 2 && (args[0].equalsIgnoreCase("info"))){
            Player target = Bukkit.getPlayer(args[1]);
            if(target != null){
                for(String message : plugin.getConfig().getStringList("InfoMessage")){
                    message = message.replace("%booster%",String.valueOf(plugin.getProps().PlayerBooster(target)));
                    message = message.replace("%limit%",String.valueOf(plugin.getProps().PlayerLimit(target)));
                    message = message.replace("%placed%",String.valueOf(plugin.getProps().getPlaced(target.getUniqueId())));
                    message = message.replace("%member%",String.valueOf(plugin.getProps().Members(target)));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',message));
                }
            }
        }

        return false;
    }
}
