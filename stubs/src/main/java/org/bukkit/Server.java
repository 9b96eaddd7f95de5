// Stand-in for a Bukkit server (not a Minecraft server): one world "world", the joined players and
// the plug-ins, driven by typed lines. main() loads plugins/*.jar, each in a class loader of its own,
// reads lines until "stop" or the end of input, then disables the plug-ins and exits. The thread that
// makes the server is its server thread: it carries out the lines and the tasks handed to it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;

public class Server {
	private static final String LETTERS = ".sgwlGTmOfna";
	public final File pluginsFolder;
	final Map<String, World> worlds = new ConcurrentHashMap<String, World>();
	private final List<Player> players = new CopyOnWriteArrayList<Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, JavaPlugin> commands = new ConcurrentHashMap<String, JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final Thread thread = Thread.currentThread();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
		Bukkit.createWorld(WorldCreator.name("world"));
	}

	public CommandSender getConsoleSender() {
		return System.out::println;
	}

	public Collection<Player> getOnlinePlayers() {
		return players;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public boolean isPrimaryThread() {
		return Thread.currentThread() == thread;
	}

	/**
	 * Only an exact, case-sensitive name matches here. Bukkit's getPlayer also matches names
	 * case-insensitively and by prefix.
	 */
	public Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** Constructs the main class that plugin.yml names, takes its commands and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(new PluginDescriptionFile(loader).getMain()).newInstance();
		for (String name : plugin.getDescription().getCommands()) {
			commands.put(name, plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** Runs the handed tasks, then carries out one typed line; an exception is printed and the server goes on. */
	public void line(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			scheduler.runUntil(0);
			if (w[0].equals("join")) {
				players.add(new Player(w[1], Bukkit.getWorld("world").getSpawnLocation()));
				System.out.println(w[1] + " joined the game");
			} else if (w[0].equals("op")) {
				getPlayer(w[1]).setOp(true);
			} else if (w[0].equals("wait")) {
				scheduler.runUntil(System.currentTimeMillis() + (long) (Double.parseDouble(w[1]) * 1000));
			} else if (getPlayer(w[0]) == null) {
				System.out.println("Unknown player or line: " + line);
			} else if (w[1].startsWith("/")) {
				command(getPlayer(w[0]), w);
			} else if (w[1].equals("move")) {
				move(getPlayer(w[0]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			} else if (w[1].equals("nick")) {
				getPlayer(w[0]).setDisplayName(w[2]);
			} else if (w[1].equals("status")) {
				status(getPlayer(w[0]));
			} else if (w[1].equals("look")) {
				look(getPlayer(w[0]), Integer.parseInt(w[2]));
			} else {
				System.out.println("Unknown line: " + line);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	private void command(Player p, String[] w) {
		String label = w[1].substring(1);
		for (Map.Entry<String, JavaPlugin> c : commands.entrySet()) {
			if (c.getKey().equalsIgnoreCase(label)) {
				// The boolean from onCommand is ignored here. Bukkit sends the command's usage
				// message from plugin.yml when it gets false.
				c.getValue().onCommand(p, new Command(c.getKey()), label, Arrays.copyOfRange(w, 2, w.length));
				return;
			}
		}
		p.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	private void move(Player p, double x, double y, double z) throws Exception {
		p.teleport(new Location(p.getWorld(), x, y, z));
		// The player is moved before the event, and cancelling it changes nothing. In Bukkit a
		// cancelled PlayerMoveEvent keeps the player at the from location.
		pluginManager.callEvent(new PlayerMoveEvent(p));
		for (Item item : p.getWorld().items) {
			Location l = item.getLocation();
			if (Math.abs(l.getX() - x) <= 1 && Math.abs(l.getY() - y) <= 1 && Math.abs(l.getZ() - z) <= 1) {
				// The item is taken whatever the listeners did. In Bukkit a cancelled
				// PlayerPickupItemEvent leaves it lying.
				pluginManager.callEvent(new PlayerPickupItemEvent(p, item));
				p.getInventory().addItem(item.getItemStack());
				p.getWorld().items.remove(item);
			}
		}
	}

	private void status(Player p) {
		World w = p.getWorld();
		System.out.println(p.getName() + ": at " + p.getLocation() + ", health " + p.getHealth() + ", effects "
				+ p.effects.values() + ", golden apples " + p.getInventory().getAmount(Material.GOLDEN_APPLE));
		System.out.println("sidebar: " + p.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		System.out.println("world " + w.getName() + ": " + w.getWorldType() + ", structures " + w.canGenerateStructures()
				+ ", time " + w.getTime() + ", storm " + w.hasStorm() + ", thunder " + w.isThundering());
	}

	/** The layer dy above the feet, x from 3 behind to 15 ahead (columns), z from -3 to +3 (rows). */
	private void look(Player p, int dy) {
		Location l = p.getLocation();
		int x = (int) Math.floor(l.getX()), y = (int) Math.floor(l.getY()) + dy, z = (int) Math.floor(l.getZ());
		TreeSet<Material> used = new TreeSet<Material>();
		for (int dz = -3; dz <= 3; dz++) {
			StringBuilder row = new StringBuilder(String.format("z%+d ", dz));
			for (int dx = -3; dx <= 15; dx++) {
				Material m = p.getWorld().getBlockAt(x + dx, y, z + dz).getType();
				used.add(m);
				row.append(dx == 0 && dz == 0 ? '@' : LETTERS.charAt(m.ordinal()));
			}
			System.out.println(row);
		}
		StringBuilder legend = new StringBuilder("@ you (x " + x + ", y " + y + ", z " + z + ")");
		for (Material m : used) {
			legend.append(", ").append(LETTERS.charAt(m.ordinal())).append(' ').append(m);
		}
		System.out.println(legend);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				server.line(line);
			}
		}
		server.stop();
		System.exit(0);
	}
}
