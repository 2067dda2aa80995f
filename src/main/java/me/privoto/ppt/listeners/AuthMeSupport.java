/*
 * Ties PIN handling to the authentication plugin's login and logout events and checks bans before
 * a connection is accepted. Join and leave work itself is delegated to the static handlers in
 * JoinAndLeaveListener.
 */
package me.privoto.ppt.listeners;

import fr.xephi.authme.events.LoginEvent;
import fr.xephi.authme.events.LogoutEvent;

import java.util.UUID;

import me.privoto.ppt.PinPrompt;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

class AuthMeSupport implements Listener
{
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event)
    {
        // Connections that an earlier listener already refused are skipped, so their kick result
        // and message are left as they are.
        if(event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED)
            return;

        UUID playerUUID = event.getUniqueId();

        if(PinPrompt.getInstance().getBanManager().isUUIDBanned(playerUUID))
        {
            // A banned UUID is turned away with the "Language.Banned" text, colorized, as the kick
            // message.
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_BANNED);
            event.setKickMessage(PinPrompt.getInstance().getStringHelper().colorize(PinPrompt.getInstance().getConfig()
                    .getString("Language.Banned")));
        }

        // The cache update still runs when the login has just been changed into a ban kick.
        PinPrompt.getInstance().getDataManager().updatePlayersCache(playerUUID, null);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onLogin(LoginEvent event)
    {
        JoinAndLeaveListener.handleJoin(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onLogout(LogoutEvent event)
    {
        // Leave handling is triggered both by the authentication logout here and by an ordinary
        // quit below.
        JoinAndLeaveListener.handleLeave(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerQuit(PlayerQuitEvent event)
    {
        JoinAndLeaveListener.handleLeave(event.getPlayer());
    }
}
