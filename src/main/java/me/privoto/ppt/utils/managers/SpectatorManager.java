/*
 * Tracks, by player UUID, which players are in a saved spectator mode, using a plain list that
 * other code adds to, checks and removes from.
 */
package me.privoto.ppt.utils.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class SpectatorManager {

    private final List<UUID> playersInSavedSpectatorMode = new ArrayList<>();

    /**
     * No duplicate check is made, so adding the same player twice needs two removals before the
     * check below returns false.
     */
    public void addPlayerInSavedSpectatorMode(Player player) {
        this.playersInSavedSpectatorMode.add(player.getUniqueId());
    }

    /**
     * Removes one matching UUID and returns true only if one was present.
     */
    public boolean removePlayerFromSavedSpectatorMode(Player player) {
        return this.playersInSavedSpectatorMode.remove(player.getUniqueId());
    }

    public boolean isPlayerInSavedSpectatorMode(Player player) {
        return this.playersInSavedSpectatorMode.contains(player.getUniqueId());
    }
}
