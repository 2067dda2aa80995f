/*
 * Caches known offline player names. The cache is filled once by an async scheduler task started
 * in the constructor and grows through addPlayerToOfflinePlayerCache. The concurrent queue lets
 * callers read while the async fill is still adding.
 */
package me.privoto.ppt.utils.managers;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.privoto.ppt.PinPrompt;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class PlayerNameManager
{
    private final Collection<String> offlinePlayerNamesCache = new ConcurrentLinkedQueue<>();

    public PlayerNameManager() {
        Bukkit.getScheduler().runTaskAsynchronously(PinPrompt.getInstance(), () -> {
            cachePlayers();
        });
    }

    public Collection<String> getOfflinePlayersCache() {
        return offlinePlayerNamesCache;
    }

    public void addPlayerToOfflinePlayerCache(String name) {
        offlinePlayerNamesCache.add(name);
    }

    private void cachePlayers() {
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            // An offline player with no known name returns null here and is skipped, so the cache
            // holds only non-null names.
            if (player.getName() == null) {
                continue;
            }
            offlinePlayerNamesCache.add(player.getName());
        }
    }

}
