/*
 * A Bukkit event fired for a player whose chosen PIN is on the blacklist. Listeners register for
 * it through the plugin manager, which reads the shared static HANDLERS list.
 */
package me.privoto.ppt.api;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired when a player tries to create a blacklisted PIN.
 */
public class PinBlacklistedEvent extends PlayerEvent {
    /**
     * One list for the whole class. Bukkit calls the static getHandlerList to register listeners,
     * and calls getHandlers on an instance to dispatch to them, so both methods must return this
     * same object.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    public PinBlacklistedEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
