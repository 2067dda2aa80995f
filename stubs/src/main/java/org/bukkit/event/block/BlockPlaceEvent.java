// Stand-in for Bukkit's BlockPlaceEvent: a player places a block (here a PlayerEvent, which holds the player)
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class BlockPlaceEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    public BlockPlaceEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
