// Stand-in for Bukkit's InventoryView: the window a player has open, with its own title
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;
    private String title;

    public InventoryView(Inventory top) {
        this.top = top;
        title = top.title;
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
