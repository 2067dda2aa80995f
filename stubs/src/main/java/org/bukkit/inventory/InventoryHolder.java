// Stand-in for Bukkit's InventoryHolder: what owns an inventory (a player owns its own)
package org.bukkit.inventory;

/**
 * Lacks Bukkit's getInventory().
 */
public interface InventoryHolder {
}
