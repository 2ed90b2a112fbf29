package net.brcdev.shopgui;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Stand-in for ShopGUI+'s API (see README): sell prices per item, set from the console or a test. */
public class ShopGuiPlusApi {
	public static final Map<Material, Double> prices = new HashMap<>();

	/** The price of one item times the stack's amount, or -1.0 for an item with no price. */
	public static double getItemStackPriceSell(Player player, ItemStack item) {
		Double price = prices.get(item.getType());
		return price == null ? -1.0 : price * item.getAmount();
	}
}
