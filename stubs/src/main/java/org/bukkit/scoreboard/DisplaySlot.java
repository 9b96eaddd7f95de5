// Stand-in for the Bukkit API (not a Minecraft server).
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR
}
