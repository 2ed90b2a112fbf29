/*
 * Runs the plug-in end to end: each test gets a new Server on a temporary folder, loads the
 * plug-in from the class path, then feeds action lines through Console.act while it captures
 * standard output. Checks read three places: the captured text (chat lines tagged with their
 * receiver, and the look print-outs of blocks), the data.yml file on disk, and the plug-in's
 * in-memory placed count. Most tests start with run, which first joins Alice with all three sign
 * permissions; play feeds lines without that prefix. Prices set with the price action stay in a
 * static map for later tests in the same JVM.
 */
package hassan.multi.signs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in as the stand-in server loads it, driven by the console's actions. */
class MultiSignsTest {
	/**
	 * The section sign that ChatColor.translateAlternateColorCodes puts in place of '&', so an
	 * expected coloured message is written as C followed by the code letter.
	 */
	static final String C = "\u00a7";
	/**
	 * Granting permissions after the join works because perm adds to the same Player object that
	 * join stored.
	 */
	static final String[] ALICE = { "join Alice", "perm Alice multisign.chestsell", "perm Alice multisign.block",
			"perm Alice multisign.autosell" };

	/**
	 * A new folder for each test, so config.yml and data.yml are written afresh and no sign or
	 * count carries over.
	 */
	@TempDir
	File dir;
	Server server;
	Main plugin;

	@BeforeEach
	void enable() throws Exception {
		// Must come before load: the constructor makes this server the one Bukkit's static methods
		// return and registers the Economy service the plug-in looks up.
		server = new Server(dir);
		// A null jar makes the server read plugin.yml and the main class from the test class path.
		plugin = (Main) server.load(null);
	}

	/** Runs Alice's joining with every sign permission, then the lines, and returns what they print. */
	String run(String... lines) throws Exception {
		// Alice's four lines go first, so every test using run has her online with all sign
		// permissions before its own lines.
		List<String> all = new ArrayList<>(Arrays.asList(ALICE));
		all.addAll(Arrays.asList(lines));
		return play(all.toArray(new String[0]));
	}

	String play(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Chat sent to players or the console and each look are printed to System.out, so this
		// captures them; the finally restores the real stream even when an action throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			for (String line : lines) {
				Console.act(server, line);
			}
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	FileConfiguration data() {
		// Reads the file anew, so it shows only what the plug-in has saved to disk, not its
		// in-memory data.
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/MultiSigns/data.yml"));
	}

	List<String> list(String kind, String name) {
		// Builds the key as the break handler does: the kind, a colon and a space, then the
		// player's id, for example "Sellsign: " plus Alice's id.
		return data().getStringList(kind + ": " + new Player(name).getUniqueId());
	}

	int placed(String name) {
		// The plug-in's live count, unlike data(), which sees only saved values.
		return plugin.getProps().getPlaced(new Player(name).getUniqueId());
	}

	@Test
	void enablesThroughTheServer() {
		assertTrue(new File(dir, "plugins/MultiSigns/config.yml").isFile());
		assertTrue(new File(dir, "plugins/MultiSigns/data.yml").isFile());
		// econ comes from the Economy registration the Server constructor makes.
		assertNotNull(plugin.econ);
	}

	@Test
	void createsEachKindOfSignOnAChestOnly() throws Exception {
		// Signs at z 1 facing NORTH hang on the block at z 0, since NORTH steps z by -1, so three
		// hang on chests and the last on stone.
		String out = run("block 0 64 0 CHEST", "block 2 64 0 CHEST", "block 4 64 0 CHEST", "block 6 64 0 STONE",
				"sign Alice 0 64 1 NORTH [ChestSell]", "sign Alice 2 64 1 NORTH [BlockSign]",
				"sign Alice 4 64 1 NORTH [AutoSell]", "sign Alice 6 64 1 NORTH [ChestSell]");
		assertTrue(out.contains("[Alice] " + C + "aChest sell sign created."));
		assertTrue(out.contains("[Alice] " + C + "aBlock sign created."));
		assertTrue(out.contains("[Alice] " + C + "aAuto sell sign created."));
		assertTrue(out.contains("WALL_SIGN [" + C + "a[Sell], " + C + "fAlice, , ]"));
		assertTrue(out.contains("WALL_SIGN [" + C + "b[Blocks], " + C + "fAlice, , ]"));
		assertTrue(out.contains("WALL_SIGN [" + C + "e[AutoSell], " + C + "fAlice, , ]"));
		// The sign on stone keeps its typed text, so that event was not cancelled; it is just not
		// recorded.
		assertTrue(out.contains("WALL_SIGN [[ChestSell], , , ]"));
		// The stored location is the world name then x, y, z, yaw and pitch; a block's location
		// has yaw and pitch 0.
		assertEquals(Arrays.asList("world:0.0:64.0:1.0:0.0:0.0"), list("Sellsign", "Alice"));
		assertEquals(Arrays.asList("world:2.0:64.0:1.0:0.0:0.0"), list("BlockSign", "Alice"));
		assertEquals(Arrays.asList("world:4.0:64.0:1.0:0.0:0.0"), list("AutoSellSign", "Alice"));
		// One placed count covers all three kinds: 1 + 1 + 1 = 3.
		assertEquals(3, placed("Alice"));
	}

	@Test
	void onlyTheOwnerBreaksASignAndFreesItsPlace() throws Exception {
		run("join Bob", "block 0 64 0 CHEST", "block 2 64 0 CHEST", "block 4 64 0 CHEST",
				"sign Alice 0 64 1 NORTH [ChestSell]", "sign Alice 2 64 1 NORTH [BlockSign]",
				"sign Alice 4 64 1 NORTH [AutoSell]");
		// Bob has no sign permission, but breaking checks only the owner's list, so each break
		// takes the not-yours branch and is cancelled.
		String out = play("break Bob 0 64 1", "break Bob 2 64 1", "break Bob 4 64 1");
		assertTrue(out.contains("[Bob] " + C + "cThis chest sell sign is not yours."));
		assertTrue(out.contains("[Bob] " + C + "cThis block sign is not yours."));
		assertTrue(out.contains("[Bob] " + C + "cThis auto sell sign is not yours."));
		assertFalse(out.contains("AIR"));
		assertEquals(3, placed("Alice"));

		out = play("break Alice 0 64 1", "break Alice 2 64 1", "break Alice 4 64 1");
		// Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the "AIR []"
		// print-outs: three successful breaks give 3.
		assertEquals(3, out.split("AIR \\[\\]", -1).length - 1);
		assertTrue(list("Sellsign", "Alice").isEmpty());
		assertTrue(list("BlockSign", "Alice").isEmpty());
		assertTrue(list("AutoSellSign", "Alice").isEmpty());
		// Each owner break takes 1 off the count: 3 - 3 = 0.
		assertEquals(0, placed("Alice"));
	}

	@Test
	void theLimitStopsTheNextSignAndTheCountOutlastsRejoining() throws Exception {
		// Changed in memory before any sign, so it applies to these signs without a reload.
		plugin.getConfig().set("Settings.DefaultLimit", 2);
		String out = run("block 0 64 0 CHEST", "block 2 64 0 CHEST", "block 4 64 0 CHEST",
				"sign Alice 0 64 1 NORTH [ChestSell]", "sign Alice 2 64 1 NORTH [AutoSell]",
				"sign Alice 4 64 1 NORTH [ChestSell]");
		// The third sign, the second chest sell, is refused because two signs of any kind already
		// count against the limit of 2.
		assertTrue(out.contains("[Alice] " + C + "cLimit reached: 2 of 2 signs placed."));
		// A refused sign's event is cancelled, so its lines stay the blanks that setting WALL_SIGN
		// gave, and the output ends with that look.
		assertTrue(out.endsWith("WALL_SIGN [, , , ]\n"));
		assertEquals(1, list("Sellsign", "Alice").size());

		// Quitting and joining again must keep the count: data.yml holds 2 under PlayerData, the
		// id, then Placed.
		out = play("quit Alice", "join Alice", "cmd console multisign info Alice");
		assertEquals(2, data().getInt("PlayerData." + new Player("Alice").getUniqueId() + ".Placed"));
		assertTrue(out.contains("Placed: 2"));

		// A second server on the same folder stands for a restart; Alice joins before the plug-in
		// loads, so no listener sees that join, and the count of 2 must come from data.yml.
		server = new Server(dir);
		Console.act(server, "join Alice");
		plugin = (Main) server.load(null);
		assertTrue(play("cmd console multisign info Alice").contains("Placed: 2"));
	}

	@Test
	void permissionsGiveTheTierLimitAndTheRightToPlace() throws Exception {
		// The mvp tier is added but Bob holds only the vip permissions, so the info shows the vip
		// values, a limit of 20 and a booster of 1.5.
		plugin.getConfig().set("Limits.mvp.Permission", "multisign.limit.mvp");
		plugin.getConfig().set("Limits.mvp.Limit", 30);
		plugin.getConfig().set("Boosters.mvp.Permission", "multisign.booster.mvp");
		plugin.getConfig().set("Boosters.mvp.Booster", 2.0);
		String out = play("join Bob", "perm Bob multisign.limit.vip", "perm Bob multisign.booster.vip", "block 0 64 0 CHEST",
				"sign Bob 0 64 1 NORTH [ChestSell]", "cmd console multisign info Bob");
		// Bob lacks multisign.chestsell, so creation is refused; the sign keeps its typed text, so
		// this refusal does not cancel the event, unlike the limit.
		assertTrue(out.contains("[Bob] " + C + "cYou may not create chest sell signs."));
		assertTrue(out.contains("WALL_SIGN [[ChestSell], , , ]"));
		assertTrue(list("Sellsign", "Bob").isEmpty());
		assertTrue(out.contains("Limit: 20"));
		assertTrue(out.contains("Booster: 1.5"));
		assertTrue(out.contains("Placed: 0"));
	}

	@Test
	void chestSellSignSellsPricedItemsToItsOwner() throws Exception {
		run("perm Alice multisign.booster.vip", "join Bob", "block 0 64 0 CHEST", "give 0 64 0 DIAMOND 10",
				"give 0 64 0 STONE 5", "sign Alice 0 64 1 NORTH [ChestSell]");
		// Worked sale: 10 diamonds at 10 each, times the 1.5 booster, is 150; stone has no price
		// and stays; the second click finds nothing priced.
		String out = play("click Bob 0 64 1", "click Alice 0 64 1", "look 0 64 0", "money Alice", "click Alice 0 64 1");
		assertTrue(out.contains("[Bob] " + C + "cThis chest sell sign is not yours."));
		assertTrue(out.contains("[Alice] " + C + "aSold for 150."));
		assertTrue(out.contains("CHEST [STONE x5]\n150.0\n"));
		assertTrue(out.endsWith("[Alice] " + C + "cNothing in this chest can be sold.\n"));
	}

	@Test
	void chestSellSignTakesShopGuiPlusPrices() throws Exception {
		// Turns the default price list off and ShopGUI+ prices on, so only items in the price map
		// sell.
		plugin.getConfig().set("Settings.DefaultSellPriceList", false);
		plugin.getConfig().set("Settings.ShopGuiPlusPrices", true);
		// 10 iron ingots at 3 each give 30, with no booster; the emerald has no price, the API
		// gives -1 for it, and it stays.
		String out = run("price IRON_INGOT 3", "block 0 64 0 CHEST", "give 0 64 0 IRON_INGOT 10",
				"give 0 64 0 EMERALD 4", "sign Alice 0 64 1 NORTH [ChestSell]", "click Alice 0 64 1", "look 0 64 0",
				"money Alice");
		assertTrue(out.contains("[Alice] " + C + "aSold for 30."));
		assertTrue(out.endsWith("CHEST [EMERALD x4]\n30.0\n"));
	}

	@Test
	void blockSignTurnsNineOrMoreIngotsIntoBlocks() throws Exception {
		// 27 diamonds make 27 / 9 = 3 diamond blocks with none left over; 5 gold ingots are fewer
		// than 9 and stay.
		String out = run("block 0 64 0 CHEST", "give 0 64 0 DIAMOND 27", "give 0 64 0 GOLD_INGOT 5",
				"sign Alice 0 64 1 NORTH [BlockSign]", "click Alice 0 64 1", "look 0 64 0");
		assertTrue(out.endsWith("[Alice] " + C + "aIngots turned into blocks.\nCHEST [DIAMOND_BLOCK x3, GOLD_INGOT x5]\n"));
	}

	@Test
	void theTimerSellsOnlyForOnlineOwners() throws Exception {
		// Both owners have auto-sell signs on chests of 5 diamonds, but Bob quits before the wait.
		run("join Bob", "perm Bob multisign.autosell", "block 0 64 0 CHEST", "give 0 64 0 DIAMOND 5",
				"sign Alice 0 64 1 NORTH [AutoSell]", "block 2 64 0 CHEST", "give 2 64 0 DIAMOND 5",
				"sign Bob 2 64 1 NORTH [AutoSell]", "quit Bob");
		// wait 60 runs 1200 ticks; only Alice's chest is emptied, she gets 5 x 10 = 50.0, and the
		// exact match shows the timer printed nothing.
		String out = play("wait 60", "look 0 64 0", "look 2 64 0", "money Alice");
		assertEquals("CHEST []\nCHEST [DIAMOND x5]\n50.0\n", out);
	}

	@Test
	void multisignShowsHelpAndReloads() throws Exception {
		// With no arguments the command prints each HelpMessage line with its '&' codes turned
		// into section signs.
		String out = play("cmd console multisign");
		for (String help : plugin.getConfig().getStringList("HelpMessage")) {
			assertTrue(out.contains("[CONSOLE] " + help.replace('&', C.charAt(0))));
		}
		Path config = new File(dir, "plugins/MultiSigns/config.yml").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// The file on disk is edited, so the reload message shows the new text only if reload
		// reads config.yml again.
		Files.write(config, text.replace("Config reloaded.", "Read again.").getBytes(StandardCharsets.UTF_8));
		assertTrue(play("cmd console multisign reload").startsWith("[CONSOLE] " + C + "aRead again."));
	}

	@Test
	void trustSharesSignsAndUntrustTakesThemBack() throws Exception {
		run("join Bob", "block 0 64 0 CHEST", "give 0 64 0 DIAMOND 1", "sign Alice 0 64 1 NORTH [ChestSell]",
				"block 2 64 0 CHEST", "sign Alice 2 64 1 NORTH [BlockSign]");
		String out = play("cmd console multisign chestsell trust Bob", "cmd Alice multisign chestsell trust Bob",
				"cmd Alice multisign block trust Bob",
				"click Bob 0 64 1", "click Bob 2 64 1", "cmd console multisign info Alice");
		// The console cannot trust, so the command returns false and the usage from plugin.yml is
		// sent, which begins with /multisign [.
		assertTrue(out.startsWith("[CONSOLE] /multisign ["));
		assertTrue(out.contains("[Alice] " + C + "aBob can now use your chest sell signs."));
		assertTrue(out.contains("[Bob] " + C + "aAlice trusted you with their block signs."));
		assertTrue(out.contains("[Bob] " + C + "aSold for 10."));
		assertTrue(out.contains("[Bob] " + C + "aIngots turned into blocks."));
		// Alice has no tier permissions here, so she has the default booster 1.0 and limit 10; her
		// two signs count as 2.
		assertTrue(out.contains("Booster: 1.0"));
		assertTrue(out.contains("Limit: 10"));
		assertTrue(out.contains("Placed: 2"));
		assertTrue(out.contains("Members: [Bob, Bob]"));

		// The second block untrust finds Bob already removed, so it answers that he is not a
		// member.
		out = play("cmd Alice multisign chestsell untrust Bob", "cmd Alice multisign block untrust Bob",
				"click Bob 0 64 1", "click Bob 2 64 1", "cmd Alice multisign block untrust Bob");
		assertTrue(out.contains("[Bob] " + C + "cAlice untrusted you from their chest sell signs."));
		assertTrue(out.contains("[Bob] " + C + "cThis chest sell sign is not yours."));
		assertTrue(out.contains("[Bob] " + C + "cThis block sign is not yours."));
		assertTrue(out.contains("[Alice] " + C + "cBob is not a member."));
	}
}
