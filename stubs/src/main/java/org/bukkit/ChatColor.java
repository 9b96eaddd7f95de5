// Stand-in for the Bukkit API (not a Minecraft server): chat colours as their section-sign codes.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), RED('c'), GOLD('6'), YELLOW('e'), GREEN('a'), UNDERLINE('n');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
