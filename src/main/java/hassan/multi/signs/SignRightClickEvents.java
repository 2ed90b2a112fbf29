/*
 * Reacts to right-clicks on wall signs that the props object recognises, from their lines, as
 * chest-sell signs or block signs. A click goes ahead only if the clicker's own data list,
 * "Sellsign: <uuid>" or "BlockSign: <uuid>", contains the sign's location string. Otherwise the
 * player gets NotYourSign and the interaction is cancelled. For an accepted click, the inventory
 * of the block the sign is attached to is either handed to the sale routine or has its ingot
 * stacks converted into blocks.
 */
package hassan.multi.signs;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class SignRightClickEvents implements Listener {
    Main plugin;

    public SignRightClickEvents(Main main) {
        this.plugin = main;
    }
    //--------------------------------------------------------------------------- Chest Sell ------------------------------------------------------------------------

    @EventHandler
    public void SignClickChestsell(PlayerInteractEvent event) {
        // Only right-clicks on a block continue. Left-clicks and clicks in the air return at once.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        Location loc = block.getLocation();
        // Only WALL_SIGN blocks are handled, so a standing sign does nothing when it is clicked.
        if (block != null && block.getType().equals(Material.WALL_SIGN)) {
            org.bukkit.block.Sign signLines = (org.bukkit.block.Sign) block.getState();
            if(plugin.getProps().isSellSign(signLines.getLines())) {
                // The stored entries are strings, so the sign's Location is turned into a string
                // with StringFromLoc before the lookup. The stored text has to match that form
                // exactly.
                if (plugin.getData().getStringList("Sellsign: " + player.getUniqueId().toString()).contains(plugin.StringFromLoc(loc))) {
                    org.bukkit.material.Sign sign = (org.bukkit.material.Sign) block.getState().getData();
                    Block chest = block.getRelative(sign.getAttachedFace());
                    // If the attached block has no inventory, the click does nothing and no
                    // message is sent.
                    if (chest.getState() instanceof InventoryHolder) {
                        InventoryHolder inventoryHolder = (InventoryHolder) chest.getState();
                        Inventory inventory = inventoryHolder.getInventory();

                        // The whole chest inventory and the clicking player go to the props sale
                        // routine.
                        plugin.getProps().ExecuteSaleChestSell(inventory, player);

                    }
                } else {
                    String not = plugin.getConfig().getString("ChestSellSignMessages.NotYourSign");
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', not));
                    // Cancelling stops the normal interaction when a player uses someone else's
                    // sign.
                    event.setCancelled(true);
                }
            }
        }
    }
//--------------------------------------------------------------------------- Block ------------------------------------------------------------------------

    @EventHandler
    public void SignClickBlock(PlayerInteractEvent event){
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        Location loc = block.getLocation();

        if (block != null && block.getType().equals(Material.WALL_SIGN)) {
            org.bukkit.block.Sign signLines = (org.bukkit.block.Sign) block.getState();
            if(plugin.getProps().isBlockSign(signLines.getLines())) {
                if (plugin.getData().getStringList("BlockSign: " + player.getUniqueId().toString()).contains(plugin.StringFromLoc(loc))) {
                    org.bukkit.material.Sign sign = (org.bukkit.material.Sign) block.getState().getData();
                    Block chest = block.getRelative(sign.getAttachedFace());
                    if (chest.getState() instanceof InventoryHolder) {
                        InventoryHolder inventoryHolder = (InventoryHolder) chest.getState();
                        Inventory inventory = inventoryHolder.getInventory();
                        // Convert every stack of at least 9 configured ingots into blocks
                        for(ItemStack item : inventory.getContents()){
                            for(String ingot : plugin.getConfig().getStringList("Ingots")){
                                // Material.valueOf throws IllegalArgumentException if an Ingots
                                // entry is not an exact Material name. For a stack of 20 matching
                                // ingots, removeItem takes 20 of that material from the inventory,
                                // and turntoBlock then receives the ingot name and 20.
                                if(item != null && item.getType().equals(Material.valueOf(ingot)) && item.getAmount() >= 9){
                                     item =  new ItemStack(Material.valueOf(ingot),item.getAmount());
                                    inventory.removeItem(item);
                                    plugin.getProps().turntoBlock(ingot,item.getAmount(),inventory);
                                }
                            }
                        }
                        // This message is sent after the scan whether or not any stack was
                        // converted.
                        String turn = plugin.getConfig().getString("BlockSignMessages.TurnIngotsToBlocks");
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',turn));
                    }
                } else {
                    String not = plugin.getConfig().getString("BlockSignMessages.NotYourSign");
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',not));
                    // The other player's block sign stays untouched, and the default interaction
                    // is blocked.
                    event.setCancelled(true);
                }
            }
        }
    }
}
