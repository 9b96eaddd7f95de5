// Stand-in for the Bukkit API (not a Minecraft server): how many of each item kind a player holds.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

public class PlayerInventory {
	private final Map<Material, Integer> amounts = new EnumMap<Material, Integer>(Material.class);

	public int getAmount(Material type) {
		Integer amount = amounts.get(type);
		return amount == null ? 0 : amount;
	}

	public void addItem(ItemStack stack) {
		amounts.put(stack.getType(), getAmount(stack.getType()) + stack.getAmount());
	}

	public void removeItem(ItemStack stack) {
		amounts.put(stack.getType(), Math.max(0, getAmount(stack.getType()) - stack.getAmount()));
	}
}
