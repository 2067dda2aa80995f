package me.privoto.ppt.listeners;

import java.util.UUID;
import java.util.logging.Level;

import me.privoto.ppt.PinPrompt;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Picks the join and leave listener once, at construction, depending on whether AuthMe is enabled
 * at that moment.
 */
public class JoinAndLeaveListener {

	public JoinAndLeaveListener() {
		if (Bukkit.getPluginManager().isPluginEnabled("AuthMe")) {
			PinPrompt.getInstance().getStringHelper().tellConsole(Level.INFO, "&aFound AuthMe! Registering AuthMe support...");
			PinPrompt.getInstance().getRegistrationManager().registerEvents(new AuthMeSupport());
		} else {
			PinPrompt.getInstance().getRegistrationManager().registerEvents(new NormalSupport());
		}
	}

	/**
	 * Decides on join whether the player must create a PIN, enter one, or is let through.
	 */
	public static void handleJoin(final Player player) {
		// Add new players to the offline players cache with their name
		if (!player.hasPlayedBefore()) {
			PinPrompt.getInstance().getPlayerNameManager().addPlayerToOfflinePlayerCache(player.getName());
		}

		final UUID uuid = player.getUniqueId();
		// Players without a PIN must create one if forced, otherwise they are let through
		if (PinPrompt.getInstance().getDataManager().getPlayersPINInformation(uuid, false).get(0).equalsIgnoreCase("Unknown")) {
			// Only players with this permission are forced to create a PIN; everyone else without
			// one is transferred.
			if (player.hasPermission("pinprompt.force")) {
				PinPrompt.getInstance().getInventoryManager().openNewPINInventory(player, true, true);
			} else {
				PinPrompt.getInstance().getPINManager().transferPlayer(player, true);
			}
		} else {
			// Checks if the player should be given the inventory based on sessions
			if (PinPrompt.getInstance().getConfig().getBoolean("Sessions")) {
				// Parse the saved session time in milliseconds for checking
				final long savedTime = PinPrompt.getInstance().getDataManager().getPlayersPINInformation(uuid, false).get(1).trim().equalsIgnoreCase("Unknown") ? 0
					: Long.parseLong(PinPrompt.getInstance().getDataManager().getPlayersPINInformation(uuid, false).get(1));
				// Session Time is in hours, so 1.5 gives 5,400,000 milliseconds.
				final double sessionTime = PinPrompt.getInstance().getConfig().getDouble("Session Time") * 3600000;
				// If the session is still running...
				if (savedTime + sessionTime > System.currentTimeMillis()) {
					// Check if the config wants the IP to be checked
					if (PinPrompt.getInstance().getConfig().getBoolean("Remember IP")) {
						// Check if the player has the same IP registered as their current IP.
						if (player.getAddress().getAddress().getHostAddress().equals(PinPrompt.getInstance().getDataManager().getPlayersPINInformation(uuid, false).get(2))) {
							// With Remember IP on, a running session only lets the player through
							// when the current IP equals the one stored at index 2; otherwise the
							// PIN prompt opens.
							PinPrompt.getInstance().getPINManager().transferPlayer(player, true);
							return;
						}
					} else {
						PinPrompt.getInstance().getPINManager().transferPlayer(player, true);
						return;
					}
				}
			}
			// Ask the player for their PIN
			PinPrompt.getInstance().getInventoryManager().openNewPINInventory(player, true, false);
		}
	}

	/**
	 * Clears all per-player state on leave so the next join starts fresh.
	 */
	public static void handleLeave(final Player player) {
		final UUID uuid = player.getUniqueId();
		// Cancel the players time out task and remove them from any lists that they would be in
		PinPrompt.getInstance().getTaskManager().cancelTimeOutTaskForPlayer(player);
		// Remove the player from the saved spectators and flys lists if they are within it
		PinPrompt.getInstance().getSpectatorManager().removePlayerFromSavedSpectatorMode(player);
		PinPrompt.getInstance().getFlyManager().removePlayerFromSavedFlyMode(player);

		// Clear the players PIN state
		PinPrompt.getInstance().getPINManager().removePlayersCurrentPin(uuid);
		PinPrompt.getInstance().getPINManager().removePlayerFromPinnedList(uuid);
		PinPrompt.getInstance().getPINManager().removePlayerFromCreatingNewPinMap(uuid);
		// Remove the player from the potential Cache that might be created
		PinPrompt.getInstance().getDataManager().removePlayerFromCache(uuid);
	}
}
