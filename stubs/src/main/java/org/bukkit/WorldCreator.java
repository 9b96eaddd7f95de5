// Stand-in for the Bukkit API (not a Minecraft server): the options of a world to create.
package org.bukkit;

public class WorldCreator {
	final String name;
	WorldType type = WorldType.NORMAL;
	boolean structures = true;

	private WorldCreator(String name) {
		this.name = name;
	}

	public static WorldCreator name(String name) {
		return new WorldCreator(name);
	}

	public WorldCreator generateStructures(boolean structures) {
		this.structures = structures;
		return this;
	}

	public WorldCreator type(WorldType type) {
		this.type = type;
		return this;
	}
}
