package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brcdev.shopgui.ShopGuiPlusApi;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in server's console (see README): loads the plug-in jar that the build made beside this
 * one, enables it in the folder given (or the current one), then plays the players' part, one
 * action a line, until stop or the end of input.
 */
public class Console {
	public static void main(String[] args) throws Exception {
		String self = new File(Console.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Server server = new Server(new File(args.length > 0 ? args[0] : "."));
		server.load(new File(self.replace("-server.jar", ".jar")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				act(server, line.trim());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
		server.stop();
	}

	public static void act(Server server, String line) {
		String[] a = line.split(" +");
		switch (a[0]) {
		case "join":
			Player player = server.players.computeIfAbsent(a[1], Player::new);
			server.online.add(player);
			server.call(new PlayerJoinEvent(player));
			break;
		case "quit":
			player = Bukkit.getPlayer(a[1]);
			server.call(new PlayerQuitEvent(player));
			server.online.remove(player);
			break;
		case "perm":
			server.players.computeIfAbsent(a[1], Player::new).permissions.add(a[2]);
			break;
		case "block":
			Block block = block(a, 1);
			block.setType(Material.valueOf(a[4]));
			look(block);
			break;
		case "give":
			block = block(a, 1);
			block.inventory.addItem(new ItemStack(Material.valueOf(a[4]), Integer.parseInt(a[5])));
			look(block);
			break;
		case "sign":
			block = block(a, 2);
			block.setType(Material.WALL_SIGN);
			block.attached = BlockFace.valueOf(a[5]);
			// Only wall signs get placed here, though a real player can also place a SIGN_POST,
			// and only the first typed line reaches the SignChangeEvent, where a real client sends
			// all four.
			String[] typed = { a.length > 6 ? line.split(" +", 7)[6] : "", "", "", "" };
			if (!server.call(new SignChangeEvent(block, Bukkit.getPlayer(a[1]), typed)).isCancelled()) {
				block.lines = typed;
			}
			look(block);
			break;
		case "click":
			if (server.call(new PlayerInteractEvent(Bukkit.getPlayer(a[1]), Action.RIGHT_CLICK_BLOCK, block(a, 2))).isCancelled()) {
				System.out.println("cancelled");
			}
			break;
		case "break":
			block = block(a, 2);
			if (!server.call(new BlockBreakEvent(block, Bukkit.getPlayer(a[1]))).isCancelled()) {
				// No item drops here, whereas a real server in survival drops the broken block's
				// item.
				block.setType(Material.AIR);
			}
			look(block);
			break;
		case "cmd":
			server.getPluginCommand(a[2]).execute(a[1].equals("console") ? server.console : Bukkit.getPlayer(a[1]), a[2],
					Arrays.copyOfRange(a, 3, a.length));
			break;
		case "wait":
			server.tick(Long.parseLong(a[1]) * 20);
			break;
		case "look":
			look(block(a, 1));
			break;
		case "money":
			System.out.println(server.vault.getBalance(server.players.get(a[1])));
			break;
		case "price":
			ShopGuiPlusApi.prices.put(Material.valueOf(a[1]), Double.parseDouble(a[2]));
			break;
		default:
			System.out.println("unknown action: " + a[0]);
		}
	}

	static Block block(String[] a, int at) {
		return Bukkit.getWorld("world").getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
	}

	/** Prints the block's material, then its sign's lines or its container's stacks. */
	static void look(Block block) {
		List<String> shown = new ArrayList<>();
		if (block.lines != null) {
			shown.addAll(Arrays.asList(block.lines));
		}
		for (ItemStack item : block.inventory == null ? new ItemStack[0] : block.inventory.getContents()) {
			if (item != null) {
				shown.add(item.getType() + " x" + item.getAmount());
			}
		}
		System.out.println(block.getType() + " " + shown);
	}
}
