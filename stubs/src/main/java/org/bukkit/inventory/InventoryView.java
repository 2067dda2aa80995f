// Stand-in for Bukkit's InventoryView: the window a player has open, with its own title
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private String title;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
        title = top.title;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
