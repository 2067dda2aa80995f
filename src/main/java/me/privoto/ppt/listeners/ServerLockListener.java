package me.privoto.ppt.listeners;

import me.privoto.ppt.PinPrompt;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

/**
 * Class that is loaded into Bukkit when the server is locked due to an error.
 */
public class ServerLockListener implements Listener {

	/**
	 * We need to disallow anyone from entering since PinPrompt is broken due to an error.
	 *
	 * @param event The async player pre login kick event.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPreLogin(final AsyncPlayerPreLoginEvent event) {
		// Ignores the current login result, so every connection is refused while this listener is
		// registered.
		event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
		event.setKickMessage(PinPrompt.getInstance().getStringHelper().colorize("&c[PinPrompt] &cERROR WHEN LOADING PLUGIN - PLEASE REPORT THIS TO AN ADMIN!"));
	}

}
