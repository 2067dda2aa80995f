package me.privoto.ppt.api;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired when a player enters a wrong PIN and still has attempts left.
 */
public class PinIncorrectEvent extends PlayerEvent {
    /**
     * One handler list per event class, shared by every instance, so a handler registered once
     * sees every firing.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    public PinIncorrectEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit finds this static method when a listener registers for the event; without it,
     * registering a handler for the event fails.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
