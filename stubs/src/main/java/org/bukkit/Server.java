// Stand-in for Bukkit's Server: what the static front hands on
package org.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only six of the many methods Bukkit's Server interface has.
 */
public interface Server {
    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    Messenger getMessenger();

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer[] getOfflinePlayers();

    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);
}
