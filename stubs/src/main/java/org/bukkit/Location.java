// Stand-in for the Bukkit API (not a Minecraft server): a position in a world, changed by its holder.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }
	public void setZ(double z) { this.z = z; }

	public Block getBlock() {
		return world.getBlockAt(this);
	}

	public Location clone() {
		return new Location(world, x, y, z);
	}

	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
