// Stand-in for the Bukkit API (not a Minecraft server): the block and item kinds that the plug-in uses.
package org.bukkit;

public enum Material {
	AIR, STONE, GOLD_BLOCK, WATER, LAVA, GLASS, THIN_GLASS, MOSSY_COBBLESTONE, GLOWSTONE, FENCE, NETHER_FENCE, GOLDEN_APPLE
}
