// Stand-in for the Bukkit API (not a Minecraft server): a titled list of entries with scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	DisplaySlot slot;
	private String displayName = "";

	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }

	public Score getScore(String entry) {
		return new Score(this, entry);
	}

	public String toString() {
		return displayName + " " + scores;
	}
}
