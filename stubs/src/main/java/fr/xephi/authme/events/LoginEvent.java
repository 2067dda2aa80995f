// Stand-in for AuthMe's LoginEvent: a player has logged in to AuthMe (here a PlayerEvent, which holds the player)
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class LoginEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public LoginEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
