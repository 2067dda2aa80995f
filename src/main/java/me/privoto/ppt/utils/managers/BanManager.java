/*
 * Keeps an in-memory list of banned player UUIDs, each ban optionally lifted by a delayed
 * scheduler task. PINManager bans after too many failed PIN attempts, passing the configured
 * seconds times 20 as ticks, or -1 for no expiry.
 */
package me.privoto.ppt.utils.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.privoto.ppt.PinPrompt;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class BanManager
{
    private final List<UUID> bannedPlayers = new ArrayList<>();
    private final Map<UUID, BukkitTask> unbanTasks = new HashMap<>();

    public boolean isUUIDBanned(UUID uuid)
    {
        return bannedPlayers.contains(uuid);
    }

    /* Duration time is in Ticks - 20ticks per 1second */
    public void banUUID(UUID uuid, long duration)
    {
        bannedPlayers.add(uuid);

        // With -1 no task is scheduled, so the ban lasts until unbanUUID runs or the in-memory
        // list is lost on restart.
        if(duration != -1) {
            BukkitTask task = Bukkit.getScheduler().runTaskLater(PinPrompt.getInstance(), () -> bannedPlayers.remove(uuid), duration);
            unbanTasks.put(uuid, task);
        }
    }

    public boolean unbanUUID(UUID uuid)
    {
        if(isUUIDBanned(uuid)) {
            bannedPlayers.remove(uuid);

            if(unbanTasks.containsKey(uuid)) {
                unbanTasks.get(uuid).cancel();
                unbanTasks.remove(uuid);
            }

            return true;
        }

        return false;
    }

}
