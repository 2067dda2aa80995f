/*
 * Contract for retitling the inventory window a player currently has open.
 */
package me.privoto.ppt.utils.nms;

import org.bukkit.entity.Player;

public interface NMSManager {
    void updateGUITitle(Player player, String title);
}
