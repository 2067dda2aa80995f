/*
 * Remembers which players had flight disabled before the PIN screen forced flight on, so
 * PINManager can switch it back off after a correct or newly created PIN.
 */
package me.privoto.ppt.utils.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class FlyManager
{
    private final List<UUID> playersInSavedFlyMode = new ArrayList<>();

    public void addPlayerInSavedFlyMode(Player player) {
        playersInSavedFlyMode.add(player.getUniqueId());
    }

    public boolean removePlayerFromSavedFlyMode(Player player) {
        return playersInSavedFlyMode.remove(player.getUniqueId());
    }

    public boolean isPlayerInSavedFlyMode(Player player)
    {
        return playersInSavedFlyMode.contains(player.getUniqueId());
    }

}
