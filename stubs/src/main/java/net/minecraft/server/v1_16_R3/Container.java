// Stand-in for the 1.16 server's Container: an open window, by its id (0 is the player's own inventory)
package net.minecraft.server.v1_16_R3;

import org.bukkit.inventory.InventoryView;

public class Container {
    public final int windowId;
    private final InventoryView bukkitView;

    public Container(int windowId, InventoryView bukkitView) {
        this.windowId = windowId;
        this.bukkitView = bukkitView;
    }

    public InventoryView getBukkitView() {
        return bukkitView;
    }
}
