// Stand-in for the Bukkit API (not a Minecraft server).
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED
}
