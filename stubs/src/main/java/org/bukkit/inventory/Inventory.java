// Stand-in for Bukkit's Inventory: numbered slots of items, titled for the window that shows it
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    final String title;
    private final ItemStack[] items;

    public Inventory(InventoryType type, String title) {
        this.type = type;
        this.title = title;
        // The size is always the type's default, whereas Bukkit chests may hold any multiple of
        // nine slots.
        items = new ItemStack[type.getDefaultSize()];
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
