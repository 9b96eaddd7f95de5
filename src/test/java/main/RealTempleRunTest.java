/*
 * Checks the plug-in end to end. Each test writes a config.yml into a fresh temporary plugins
 * folder, loads the plug-in into a new server and joins the player alex. It then types commands
 * and moves, and checks what the console printed, which blocks the world holds, the sidebar, the
 * plug-in's maps and the score rows in MySQL. System.out is redirected to a buffer for the whole
 * test, so type() can hand back only the output since its last call. stop() disables the plug-in
 * and closes the one database connection after every test.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plug-in as the stand-in server loads it: plugin.yml, the jar's config.yml under the
 * test's own, typed lines, fired events and the real timer. The DB tests use the database, user
 * and table that .ci/run creates.
 */
public class RealTempleRunTest {
	/**
	 * An unclosed YAML flow map: each test appends its own extra keys, if any, and then the
	 * closing brace, as in DB + ", forceSpeed: true}".
	 */
	static final String DB = "cnfg: {sqlDB: true, MYSQLusername: templerun, MYSQLpassword: templerun, MYSQLdatabase: templerun";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The process's real standard output. stop() restores it and type() echoes the captured text
	 * to it.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private RealTempleRun plugin;
	private World world;
	private Player alex;
	/**
	 * sql() takes this from the plug-in on first use and stop() closes it, so a reload in the same
	 * test gets a connection from the new plug-in.
	 */
	private Connection db;

	/**
	 * Every load starts clean. stop() disables an earlier server of the same test, and the
	 * nanoTime in the folder name keeps each load's folder apart, since TemporaryFolder refuses a
	 * name that already exists.
	 */
	private void load(String config) throws Exception {
		stop();
		File folder = tmp.newFolder("plugins" + System.nanoTime(), "RealTempleRun");
		Files.write(new File(folder, "config.yml").toPath(), config.getBytes("UTF-8"));
		// Capture starts before the server exists, so the plug-in's enable message waits in the
		// buffer for the first type() call.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getParentFile());
		plugin = (RealTempleRun) server.load(getClass().getClassLoader());
		world = Bukkit.getWorld("world");
		// Joining after the load puts alex at the spawn, 0.5 64 0.5 in world, where the walks and
		// block checks below start.
		server.line("join alex");
		alex = server.getPlayer("alex");
	}

	@After
	public void stop() throws Exception {
		// server stays set, so a test that stops the server itself sets it to null afterwards;
		// otherwise onDisable runs again here.
		if (server != null) {
			server.stop();
		}
		if (db != null) {
			db.close();
			db = null;
		}
		System.setOut(console);
	}

	/** Types the lines and gives what the console printed since the last call. */
	private String type(String... lines) throws Exception {
		for (String line : lines) {
			server.line(line);
		}
		// With no lines this only collects output, such as a disable message or a broadcast. Each
		// server.line first runs the scheduled tasks that are due, and their output is included
		// too.
		String said = out.toString("UTF-8");
		out.reset();
		console.print(said);
		return said;
	}

	private void walk(int from, int to) throws Exception {
		// Both ends are included and each step lands in the middle of block x on row z 0. For
		// example, walk(1, 3) makes three moves, to x 1.5, 2.5 and 3.5.
		for (int x = from; x <= to; x++) {
			type("alex move " + x + ".5 64 0.5");
		}
	}

	private Material at(int x, int y, int z) {
		return world.getBlockAt(x, y, z).getType();
	}

	private String sidebar() {
		// String.valueOf turns a missing sidebar objective into the text "null", which the stop
		// test compares against.
		return String.valueOf(alex.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
	}

	private ResultSet sql(String sql, Object... values) throws Exception {
		if (db == null) {
			db = plugin.conn();
		}
		PreparedStatement statement = db.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		// execute() is true only for a query, so DELETE and INSERT give null and SELECT gives its
		// rows.
		return statement.execute() ? statement.getResultSet() : null;
	}

	/** The open connections of the test user, this test's own included, once at most the expected (2 s at most). */
	private int connections(int expected) throws Exception {
		int open = 0;
		// The sleep sits in the update part, so it runs only after a count above expected. With
		// Integer.MAX_VALUE the first count comes back at once; otherwise up to 20 counts are
		// taken 100 ms apart and the last one is returned.
		for (int i = 0; i < 20; i++, Thread.sleep(100)) {
			ResultSet rs = sql("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = ?", "templerun");
			rs.next();
			open = rs.getInt(1);
			if (open <= expected) {
				break;
			}
		}
		return open;
	}

	@Test
	public void loadsEnablesAndDisables() throws Exception {
		load("cnfg: {renderDistance: 7}");
		String config = new String(Files.readAllBytes(new File(plugin.getServer().pluginsFolder, "RealTempleRun/config.yml").toPath()), "UTF-8");
		// The test's file sets only renderDistance, so the other two keys in the saved file must
		// come from the defaults.
		assertTrue(config.contains("renderDistance: 7") && config.contains("percantageOfGoldblocks: 10") && config.contains("activateTR:"));
		server.stop();
		// type() with no lines collects what onDisable printed. Clearing server keeps the @After
		// stop from disabling the plug-in a second time.
		String said = type();
		server = null;
		assertTrue(said.contains("Real TempleRun V1.0 enabled!") && said.contains("Real TempleRun V1.0 disabled!"));
	}

	@Test
	public void mlcMakesDayAndClearSky() throws Exception {
		load("{}");
		world.setTime(13000);
		world.setStorm(true);
		world.setThundering(true);
		String said = type("alex /mlc");
		assertEquals(0, world.getTime());
		assertFalse(world.hasStorm() || world.isThundering());
		assertTrue(said.contains("In world ist es jetzt Tag!") && said.contains("In world scheint jetzt die Sonne!"));
	}

	@Test
	public void speedGivesTheEffect() throws Exception {
		load("{}");
		assertTrue(type("alex /TRspeed").contains("Du bist jetzt schneller!"));
		assertEquals("SPEED 2000000 1", alex.effects.get(PotionEffectType.SPEED).toString());
	}

	@Test
	public void startBuildsTheSpawnAndShowsTheOwnBestResult() throws Exception {
		load(DB + ", forceSpeed: true}");
		sql("DELETE FROM TempleRun WHERE name IN (?, ?)", "alex", "bob");
		// alex gets two rows, 2 coins at 30 m and 5 coins at 20 m, and bob a row at 90 m. The
		// message must show 2 at 30, alex's longest distance, and ignore bob's row.
		sql("INSERT INTO TempleRun (name, coins, distance, server) VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
				"alex", 2, 30, "s", "alex", 5, 20, "s", "bob", 9, 90, "s");
		int open = connections(Integer.MAX_VALUE);
		String said = type("alex /TRe");
		assertTrue(said.contains("Real TempleRun läuft! Bestes Ergebniss: 2 Coins bei 30m!"));
		// Passes only if the count is back to the baseline within about 2 s, so /TRe must not
		// leave an extra connection open.
		assertEquals(open, connections(open));
		assertTrue(alex.effects.containsKey(PotionEffectType.SPEED));
		assertEquals(Material.STONE, at(10, 63, 0));
		assertEquals(Material.GOLD_BLOCK, at(0, 63, -1));
		assertEquals(Material.GOLD_BLOCK, at(2, 63, 0));
		assertEquals(Material.MOSSY_COBBLESTONE, at(-2, 62, -3));
		assertEquals(Material.FENCE, at(5, 64, -3));
		assertEquals(Material.FENCE, at(5, 64, 1));
		assertEquals(Material.FENCE, at(-2, 64, -1));
		assertTrue(sidebar().endsWith("Score Real TempleRun: {\u00a76Coins:=0, \u00a7aDistance:=0}"));
		// Reloads with MYSQLport 1, where the connection fails, as the first expected message
		// shows. The run must still start.
		load(DB + ", MYSQLport: 1}");
		said = type("alex /TRe");
		assertTrue(said.contains("Verbindung konnte nicht hergestellt werden") && said.contains("Real TempleRun läuft!"));
	}

	@Test
	public void startOnlyInTheTRWorldWhenItIsUsed() throws Exception {
		load("cnfg: {use-TR-world: true}");
		assertTrue(type("alex /TRstart").contains("\u00a7cNicht möglich! TempleRun-Welt: TempleRun |world|"));
		assertNull(plugin.DoTR.get("alex"));
		// Only an operator can create the world, so op comes first. After joining that world the
		// same start succeeds.
		type("op alex", "alex /TRcreate", "alex /TRjoin");
		assertTrue(type("alex /TRstart").contains("läuft!"));
	}

	@Test
	public void eachStepBuildsTheNextColumn() throws Exception {
		load("cnfg: {percantageOfGoldblocks: 100, PercentageOfJumpBlocks: 0}");
		// One step from the spawn to x 1.5 builds the column ten blocks ahead, at x 11. It spans
		// rows z -2 to 2, and the outer two rows are walls.
		type("alex /TRstart", "alex move 1.5 64 0.5");
		for (int z = -2; z <= 2; z++) {
			assertEquals(Material.MOSSY_COBBLESTONE, at(11, 62, z));
			assertEquals(Math.abs(z) == 2 ? Material.MOSSY_COBBLESTONE : Material.GOLD_BLOCK, at(11, 63, z));
			assertEquals(Math.abs(z) == 2 ? Material.FENCE : Material.STONE, at(11, 64, z));
			assertEquals(Math.abs(z) == 2 ? Material.FENCE : Material.AIR, at(11, 65, z));
		}
		// The same step leaves three items in the world and counts as 1 m on the sidebar, with the
		// time still at 0:00.
		assertEquals(3, world.items.size());
		assertTrue(sidebar().contains("Distance:=1, \u00a7aTime: 0:00=0"));
	}

	@Test
	public void floorKindsByStretchAndNetherFences() throws Exception {
		for (boolean nether : new boolean[] { false, true }) {
			load("cnfg: {percantageOfGoldblocks: 100, netherFences: " + nether + "}");
			type("alex /TRstart");
			String[] floors = { "WWG", "GWW", "WGW", "WWW" };
			for (int art = 2; art <= 5; art++) {
				// The stretch kind and its count are written straight into the plug-in's maps, so
				// the next column is built with that kind.
				plugin.TRart.put("alex", art);
				plugin.TRcount.put("alex", 99);
				walk(art, art);
				String floor = "";
				for (int z = -1; z <= 1; z++) {
					// The first letters across z -1, 0 and 1 form a code: W water, G gold, L lava.
					// For art 3 the player steps to x 3.5 and column 13 must read GWW, or GLL with
					// nether fences.
					floor += at(art + 10, 63, z).name().charAt(0);
				}
				assertEquals(floors[art - 2].replace('W', nether ? 'L' : 'W'), floor);
				assertEquals(nether ? Material.NETHER_FENCE : Material.FENCE, at(art + 10, 64, 2));
			}
		}
	}

	@Test
	public void jumpBlocksByPercentageWithoutGold() throws Exception {
		for (int jump : new int[] { 0, 100 }) {
			load("cnfg: {percantageOfGoldblocks: 0, PercentageOfJumpBlocks: " + jump + "}");
			type("alex /TRstart", "alex move 1.5 64 0.5");
			assertEquals(Material.STONE, at(11, 63, 0));
			// Gold is off, so the floor is plain stone. Only the jump percentage decides whether a
			// stone stands above its middle at y 64.
			assertEquals(jump == 0 ? Material.AIR : Material.STONE, at(11, 64, 0));
			assertTrue(world.items.isEmpty());
		}
	}

	@Test
	public void cageByAutoCage() throws Exception {
		for (int cage = 0; cage <= 2; cage++) {
			load("cnfg: {autoCage: " + cage + "}");
			world.getBlockAt(11, 66, 3).setType(Material.STONE);
			type("alex /TRstart", "alex move 1.5 64 0.5");
			// autoCage 0 builds no glass. 1 adds a pane at y 66 on the wall row z 2. 2 also adds a
			// pane at y 67 on z -2 and a glass block at y 68 over the middle.
			assertEquals(cage == 0 ? Material.AIR : Material.THIN_GLASS, at(11, 66, 2));
			assertEquals(cage == 2 ? Material.THIN_GLASS : Material.AIR, at(11, 67, -2));
			assertEquals(cage == 2 ? Material.GLASS : Material.AIR, at(11, 68, 0));
		}
	}

	@Test
	public void glowstoneOnEverySixthSideBlock() throws Exception {
		load("{}");
		type("alex /TRstart");
		// Six steps build columns 11 to 16. Only the sixth, x 16, gets glowstone on both wall rows
		// at y 63.
		walk(1, 6);
		for (int x = 11; x <= 16; x++) {
			Material side = x == 16 ? Material.GLOWSTONE : Material.MOSSY_COBBLESTONE;
			assertEquals(side, at(x, 63, -2));
			assertEquals(side, at(x, 63, 2));
		}
	}

	@Test
	public void waterAndLavaEndTheRun() throws Exception {
		load("{}");
		for (Material m : new Material[] { Material.WATER, Material.LAVA }) {
			alex.setHealth(20);
			type("alex /TRstart");
			// The liquid goes into block 1 64 0, the block that the next move lands in. Ending the
			// run leaves health at 0, which is why each round resets it first.
			world.getBlockAt(1, 64, 0).setType(m);
			assertTrue(type("alex move 1.5 64 0.5").contains("Real TempleRun ist beendet!"));
			assertNull(plugin.DoTR.get("alex"));
			assertEquals(0, alex.getHealth(), 0);
			type("alex move 0.5 64 0.5");
		}
	}

	@Test
	public void pickedUpGoldenApplesAreCoins() throws Exception {
		load("cnfg: {percantageOfGoldblocks: 0}");
		type("alex /TRstart");
		// One stack of three apples sits at the first step's block. The first move comes within
		// one block of it and picks it up, and all three count as coins.
		world.dropItem(new Location(world, 1.5, 64, 0.5), new ItemStack(Material.GOLDEN_APPLE, 3));
		walk(1, 2);
		assertTrue(sidebar().contains("Coins:=3"));
	}

	@Test
	public void otherItemsAndPickupsOutsideARunCountNothing() throws Exception {
		load("cnfg: {percantageOfGoldblocks: 0}");
		type("alex /TRstart");
		world.dropItem(new Location(world, 1.5, 64, 0.5), new ItemStack(Material.STONE, 1));
		walk(1, 1);
		// After /TRstop the next apple still reaches the inventory but adds nothing to TRscore.
		// The stone picked up during the run added nothing either.
		type("alex /TRstop");
		world.dropItem(new Location(world, 2.5, 64, 0.5), new ItemStack(Material.GOLDEN_APPLE, 1));
		walk(2, 2);
		assertEquals(0, (int) plugin.TRscore.get("alex"));
		assertEquals(1, alex.getInventory().getAmount(Material.GOLDEN_APPLE));
	}

	@Test
	public void timerCountsTheTime() throws Exception {
		load("{}");
		// wait runs the scheduled tasks for 2.5 s of real time. The move afterwards refreshes the
		// sidebar, which must show 0:02.
		type("alex /TRstart", "wait 2.5");
		assertEquals("true", plugin.DoTR.get("alex"));
		walk(1, 1);
		assertTrue(sidebar().contains("Time: 0:02"));
		// Disabling must stop the timer: 1.5 s later TimeSec is still 2.
		server.stop();
		type("wait 1.5");
		assertEquals(2, (int) plugin.TimeSec.get("alex"));
	}

	@Test
	public void timerCarriesTheMinuteAndStopsWithoutProgressPastTenBlocks() throws Exception {
		load("{}");
		type("alex /TRstart");
		// From 59 seconds, the next tick carries into TimeMin 1. The seconds restart and are at
		// most 1 after 1.5 s.
		plugin.TimeSec.put("alex", 59);
		type("wait 1.5");
		assertEquals(1, (int) plugin.TimeMin.get("alex"));
		assertTrue(plugin.TimeSec.get("alex") <= 1);
		// After twelve steps the player stands still, and the next 2.5 s of ticks must end the
		// run.
		walk(1, 12);
		assertTrue(type("wait 2.5").contains("Real TempleRun ist beendet!"));
		assertNull(plugin.DoTR.get("alex"));
	}

	@Test
	public void stopShowsAndStoresTheWalkedDistanceAndRemovesThePath() throws Exception {
		load(DB + "}");
		sql("DELETE FROM TempleRun WHERE name = ?", "alex");
		type("alex /TRstart");
		walk(1, 3);
		assertTrue(type("alex /TRinfo").contains("Du hast 0 Coins! Strecke: 3m!"));
		assertTrue(sidebar().contains("Distance:=3"));
		String said = type("alex /TRd");
		assertTrue(said.contains("Real TempleRun ist beendet!") && said.contains("Du hast 0 Coins! Strecke: 3m!"));
		// Ending the run removes the sidebar and clears the path: the spawn floor and also the
		// wall base of column 13, which the third step built.
		assertEquals("null", sidebar());
		assertEquals(Material.AIR, at(0, 63, 0));
		assertEquals(Material.AIR, at(13, 62, 2));
		// A second /TRd outside a run must store nothing more, so exactly one row is expected.
		type("alex /TRd");
		ResultSet rs = sql("SELECT name, coins, distance, server FROM TempleRun WHERE name = ?", "alex");
		assertTrue(rs.next());
		assertEquals("alex 0 3 Private Minecraft Server", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getString(4));
		assertFalse(rs.next());
	}

	@Test
	public void infoDuringAndOutsideARun() throws Exception {
		load("{}");
		assertTrue(type("alex /TRg").contains("Real TempleRun ist beendet!"));
		String said = type("alex /TRstart", "alex /TRinfo");
		assertTrue(said.contains("Du hast 0 Coins! Strecke: 0m!"));
	}

	@Test
	public void onlyAnOperatorCreatesTheTRWorld() throws Exception {
		load("{}");
		assertTrue(type("alex /TRc").contains("\u00a7cNicht möglich! TempleRun-Welt: TempleRun"));
		assertNull(Bukkit.getWorld("TempleRun"));
		assertTrue(type("op alex", "alex /TRcreate").contains("Die Welt TempleRun ist erstellt!"));
		World tr = Bukkit.getWorld("TempleRun");
		assertEquals(WorldType.FLAT, tr.getWorldType());
		assertFalse(tr.canGenerateStructures());
	}

	@Test
	public void joinAndLeaveTeleport() throws Exception {
		load("{}");
		// The move to 5 70 5 makes both teleports visible. Joining puts alex at 0.5 64 0.5 in
		// TempleRun, and leaving puts him at the same spot in world.
		type("op alex", "alex /TRcreate", "alex move 5 70 5");
		assertTrue(type("alex /TRj").contains("Willkommen in TempleRun!"));
		assertEquals("TempleRun 0.5 64.0 0.5", alex.getLocation().toString());
		assertTrue(type("alex /TRl").contains("Zurück in world!"));
		assertEquals("world 0.5 64.0 0.5", alex.getLocation().toString());
	}

	@Test
	public void scoresRoundTripThroughTheShippedTable() throws Exception {
		load(DB + "}");
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// resource as one string.
		String schema = new Scanner(getClass().getResourceAsStream("/scores.sql"), "UTF-8").useDelimiter("\\A").next();
		// Text from -- to the end of each line is dropped before the schema runs in a single
		// execute.
		sql(schema.replaceAll("--.*", ""));
		sql("DELETE FROM TempleRun WHERE name = ?", "alex");
		// The display name gets a colour code before the run. The best result must still be found
		// for alex: one apple, picked up on the first of two steps.
		type("alex nick \u00a7cAlex", "alex /TRstart");
		world.dropItem(new Location(world, 1.5, 64, 0.5), new ItemStack(Material.GOLDEN_APPLE, 1));
		walk(1, 2);
		type("alex /TRstop");
		assertTrue(type("alex /TRstart").contains("Bestes Ergebniss: 1 Coins bei 2m!"));
	}

	@Test
	public void sendAllReachesConsoleAndEveryPlayer() throws Exception {
		load("{}");
		type("join bob");
		plugin.sendAll("Hallo");
		String said = type();
		// The console copy comes first, then one copy per player in the form [name] text.
		assertTrue(said.startsWith("Hallo") && said.contains("[alex] Hallo") && said.contains("[bob] Hallo"));
	}
}
