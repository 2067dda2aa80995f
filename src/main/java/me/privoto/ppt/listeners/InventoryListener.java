package me.privoto.ppt.listeners;

import java.util.UUID;

import me.privoto.ppt.PinPrompt;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Listens for clicks in the shared PIN inventory and turns slot clicks into PIN digits.
 */
public class InventoryListener implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onInventoryClick(final InventoryClickEvent event) {
		// Clicks outside any inventory give null here, so the null check below comes before the
		// comparison.
		final Inventory clickedInventory = event.getClickedInventory();
		// Cancels all movement in the inventory
		if ((clickedInventory != null) && PinPrompt.getInstance().getInventoryManager().getPINInventory().equals(clickedInventory)) {
			// Cancelled before any early return so no item can be moved, even on slots that are
			// not buttons.
			event.setCancelled(true);
			// Return if we did not click on a PIN button
			final int slotNumber = (event.getSlot() + 1);

			// Slot 0 maps to digit 1, so only the first nine slots (0 to 8) count as buttons for
			// digits 1 to 9.
			if ((slotNumber < 1) || (slotNumber > 9)) {
				return;
			}
			// Return if we did not click with the left mouse button
			if (!event.getClick().equals(ClickType.LEFT)) {
				return;
			}

			// Add the number to the players list and check if it is the correct pin length or not.
			final Player player = (Player) event.getWhoClicked();
			final UUID uuid = player.getUniqueId();
			// Play the default click sound
			PinPrompt.getInstance().getStringHelper().playSound(player, PinPrompt.getInstance().getStringHelper().getSound("PIN Click"));

			// A true result ends handling here, and the title is left unchanged.
			if (PinPrompt.getInstance().getPINManager().addPinNumber(player, Integer.toString(slotNumber))) {
				return;
			}

			// Get the players current pin and split it into single digits.
			final String currentPins = PinPrompt.getInstance().getPINManager().getPlayersCurrentPins(uuid);
			// Splitting on an empty pattern gives one digit per element, for example "472" becomes
			// "4", "7", "2".
			final String[] splitPin = currentPins.split("");

			// Change the players inventory title to show the entered numbers.
			if (currentPins.trim().isEmpty()) {
				PinPrompt.getInstance().getNMSManager().updateGUITitle(player, PinPrompt.getInstance().getStringHelper().getLang("PIN Name"));
			} else {
				// Get whether or not the config wants the numbers hidden or not
				final boolean hideNumbers = PinPrompt.getInstance().getConfig().getBoolean("Hide Entered PIN Numbers");
				// The title shows at most eight digits; a placeholder with no matching digit is
				// filled with a space, and each shown digit becomes "*" when hiding is on.
				PinPrompt.getInstance().getNMSManager()
					.updateGUITitle(player, PinPrompt.getInstance().getStringHelper().colorize(PinPrompt.getInstance().getStringHelper().getLang("PIN Progress Name")
						.replace("%number-1%", splitPin.length > 0 ? (hideNumbers ? "*" : splitPin[0]) : " ").replace("%number-2%", splitPin.length > 1 ? (hideNumbers ? "*" : splitPin[1]) : " ")
						.replace("%number-3%", splitPin.length > 2 ? (hideNumbers ? "*" : splitPin[2]) : " ").replace("%number-4%", splitPin.length > 3 ? (hideNumbers ? "*" : splitPin[3]) : " ")
						.replace("%number-5%", splitPin.length > 4 ? (hideNumbers ? "*" : splitPin[4]) : " ").replace("%number-6%", splitPin.length > 5 ? (hideNumbers ? "*" : splitPin[5]) : " ")
						.replace("%number-7%", splitPin.length > 6 ? (hideNumbers ? "*" : splitPin[6]) : " ").replace("%number-8%", splitPin.length > 7 ? (hideNumbers ? "*" : splitPin[7]) : " ")));
			}
		}
	}

}
