// Stand-in for the Bukkit API (not a Minecraft server): one block position of a world.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
	private final World world;
	private final String key;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.key = x + " " + y + " " + z;
	}

	public Material getType() {
		Material m = world.blocks.get(key);
		return m == null ? Material.AIR : m;
	}

	/** Only on the server thread, as the Bukkit API is not for other threads. */
	public void setType(Material type) {
		if (!Bukkit.getServer().isPrimaryThread()) {
			throw new IllegalStateException("Asynchronous block change!");
		}
		if (type == Material.AIR) {
			world.blocks.remove(key);
		} else {
			world.blocks.put(key, type);
		}
	}

	/** What breaking the block would drop: the block itself, nothing for AIR. */
	public Collection<ItemStack> getDrops() {
		Collection<ItemStack> drops = new ArrayList<ItemStack>();
		if (getType() != Material.AIR) {
			drops.add(new ItemStack(getType(), 1));
		}
		return drops;
	}
}
