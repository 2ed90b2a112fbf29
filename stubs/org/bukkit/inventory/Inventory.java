package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

/** Stand-in for Bukkit's Inventory (see README): slots of stacks of up to 64, null when empty. */
public class Inventory implements Iterable<ItemStack> {
	final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	/** A copy of the slots. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).iterator();
	}

	/** Fills the slots in order, adding to stacks of the same type and to empty ones; what does not fit is dropped. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.amount;
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] == null) {
					slots[i] = new ItemStack(item.type, 0);
				}
				if (slots[i].type == item.type) {
					int put = Math.min(left, 64 - slots[i].amount);
					slots[i].amount += put;
					left -= put;
				}
			}
		}
	}

	/** Removes every stack of the same type and amount. */
	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].type == item.type && slots[i].amount == item.amount) {
				slots[i] = null;
			}
		}
	}

	/** Removes that many items of each type, as many as there are; the arguments are left as they are. */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.amount;
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] != null && slots[i].type == item.type) {
					int take = Math.min(left, slots[i].amount);
					slots[i].amount -= take;
					left -= take;
					if (slots[i].amount == 0) {
						slots[i] = null;
					}
				}
			}
		}
	}
}
