// Stand-in for the Bukkit API (not a Minecraft server).
package org.bukkit;

public enum WorldType {
	NORMAL, FLAT
}
