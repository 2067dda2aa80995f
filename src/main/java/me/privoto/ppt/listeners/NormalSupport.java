package me.privoto.ppt.listeners;

import java.util.UUID;

import me.privoto.ppt.PinPrompt;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Join and leave handling used when AuthMe is not present.
 */
class NormalSupport implements Listener {

	/**
	 * Runs on the async pre-login thread, before the player has joined.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPreLogin(final AsyncPlayerPreLoginEvent event) {
		// Check if the connection is allowed or not since logic will be skipped if it is not allowed
		if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
			return;
		}
		final UUID uuid = event.getUniqueId();
		// Check if the player is banned
		if (PinPrompt.getInstance().getBanManager().isUUIDBanned(uuid)) {
			// The cache is still loaded below for banned players, because this branch does not
			// return.
			event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_BANNED);
			event.setKickMessage(PinPrompt.getInstance().getStringHelper().colorize(PinPrompt.getInstance().getConfig().getString("Language.Banned")));
		}

		// Load the players PIN data into the cache
		PinPrompt.getInstance().getDataManager().updatePlayersCache(uuid, null);
	}

	/**
	 * Join and quit both hand off to the shared handlers in JoinAndLeaveListener.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onJoin(final PlayerJoinEvent event) {
		JoinAndLeaveListener.handleJoin(event.getPlayer());
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onQuit(final PlayerQuitEvent event) {
		JoinAndLeaveListener.handleLeave(event.getPlayer());
	}

}
