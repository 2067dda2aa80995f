// Stand-in for AuthMe's LogoutEvent: a player has logged out of AuthMe (here a PlayerEvent, which holds the player)
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class LogoutEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public LogoutEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
