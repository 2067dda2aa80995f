// Stand-in for Bukkit's InventoryType: a window's kind and its number of slots
package org.bukkit.event.inventory;

public enum InventoryType {
    DISPENSER(9),
    PLAYER(41);

    private final int size;

    InventoryType(int defaultSize) {
        size = defaultSize;
    }

    public int getDefaultSize() {
        return size;
    }
}
