/*
 * Keeps one scheduled timeout task per player UUID so that it can be cancelled and forgotten in
 * one call.
 */
package me.privoto.ppt.utils.managers;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class TaskManager {

    private final HashMap<UUID, BukkitTask> timeoutTasks = new HashMap<>();

    /**
     * A second call for the same player replaces the map entry; the earlier task is not cancelled
     * here.
     */
    public void putPlayerInTimeOutTask(Player player, BukkitTask task) {

        this.timeoutTasks.put(player.getUniqueId(), task);
    }

    /**
     * Returns false when no task is stored for the player, otherwise cancels it, drops the entry
     * and returns true.
     */
    public boolean cancelTimeOutTaskForPlayer(Player player) {

        BukkitTask task = this.timeoutTasks.get(player.getUniqueId());

        if (task != null) {
            task.cancel();
            this.timeoutTasks.remove(player.getUniqueId());
            return true;
        }

        return false;
    }
}
