package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Stand-in for a Bukkit block (see README). A chest holds an inventory; a sign holds its lines and
 * the face of the block it hangs on.
 */
public class Block {
	final World world;
	final int x, y, z;
	Material type = Material.AIR;
	public BlockFace attached;
	public String[] lines;
	public Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST || type == Material.TRAPPED_CHEST ? new Inventory(27) : null;
		lines = type == Material.WALL_SIGN || type == Material.SIGN_POST ? new String[] { "", "", "", "" } : null;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y, z + face.z);
	}

	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}

	public BlockState getState() {
		if (inventory != null) {
			return new Container(this);
		}
		// A state reads the block's lines and inventory when asked, not a snapshot taken here as
		// Bukkit's are.
		return lines != null ? new Sign(this) : new BlockState(this);
	}

	static class Container extends BlockState implements InventoryHolder {
		Container(Block block) {
			super(block);
		}

		public Inventory getInventory() {
			return block.inventory;
		}
	}
}
