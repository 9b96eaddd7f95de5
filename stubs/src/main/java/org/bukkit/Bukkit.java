// Stand-in for the Bukkit API (not a Minecraft server): the static access to the running server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static ScoreboardManager getScoreboardManager() {
		return new ScoreboardManager();
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	public static World createWorld(WorldCreator creator) {
		return server.worlds.computeIfAbsent(creator.name, n -> new World(creator));
	}
}
