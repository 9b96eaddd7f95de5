// Stand-in for the Bukkit API (not a Minecraft server): a world keeps the blocks set in it (all
// others are AIR), its time and weather and the items dropped in it.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final WorldCreator creator;
	public final Map<String, Material> blocks = new ConcurrentHashMap<String, Material>();
	public final List<Item> items = new CopyOnWriteArrayList<Item>();
	private long time;
	private boolean storm, thunder;

	World(WorldCreator creator) {
		this.creator = creator;
	}

	public String getName() { return creator.name; }
	public WorldType getWorldType() { return creator.type; }
	public boolean canGenerateStructures() { return creator.structures; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public boolean hasStorm() { return storm; }
	public void setStorm(boolean storm) { this.storm = storm; }
	public boolean isThundering() { return thunder; }
	public void setThundering(boolean thunder) { this.thunder = thunder; }

	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location l) {
		return getBlockAt((int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
	}

	public Item dropItem(Location l, ItemStack stack) {
		Item item = new Item(l.clone(), stack);
		items.add(item);
		return item;
	}
}
