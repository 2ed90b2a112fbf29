package org.bukkit.inventory;

/** Stand-in for Bukkit's InventoryHolder (see README). */
public interface InventoryHolder {
	Inventory getInventory();
}
