// Stand-in for Bukkit's ClickType: which button clicked a slot
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    RIGHT
}
