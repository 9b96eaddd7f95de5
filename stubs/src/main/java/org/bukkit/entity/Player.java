// Stand-in for the Bukkit API (not a Minecraft server): a joined player; what is sent to them is
// printed on the console as "[NAME] text".
package org.bukkit.entity;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
	private final String name;
	private String displayName;
	private final PlayerInventory inventory = new PlayerInventory();
	public final Map<PotionEffectType, PotionEffect> effects = new TreeMap<PotionEffectType, PotionEffect>();
	private volatile Location location;
	private volatile Scoreboard scoreboard = new Scoreboard();
	private double health = 20;
	private boolean op;

	public Player(String name, Location location) {
		this.name = name;
		this.displayName = name;
		this.location = location;
	}

	public String getName() { return name; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public double getHealth() { return health; }
	/**
	 * Any value is taken. Bukkit throws IllegalArgumentException below 0 or above the maximum.
	 */
	public void setHealth(double health) { this.health = health; }
	public PlayerInventory getInventory() { return inventory; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * This fires no event and always succeeds. Bukkit fires a cancellable PlayerTeleportEvent.
	 */
	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
