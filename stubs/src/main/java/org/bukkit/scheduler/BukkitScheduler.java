// Stand-in for the Bukkit API (not a Minecraft server): tasks handed to the server thread, which
// runs them before each typed line and while a "wait" line waits.
package org.bukkit.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	public void runTask(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}

	/** Runs the handed tasks on the calling (server) thread until the time end (ms); a failing task is printed. */
	public void runUntil(long end) throws InterruptedException {
		for (Runnable task = tasks.poll(); task != null || System.currentTimeMillis() < end;
				task = tasks.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) {
			try {
				if (task != null) {
					task.run();
				}
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
	}
}
