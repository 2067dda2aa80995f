package me.privoto.ppt.utils.managers;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.privoto.ppt.PinPrompt;
import me.privoto.ppt.api.PinBlacklistedEvent;
import me.privoto.ppt.api.PinCorrectEvent;
import me.privoto.ppt.api.PinCreationEvent;
import me.privoto.ppt.api.PinIncorrectEvent;
import me.privoto.ppt.utils.StringHelper;
import me.privoto.ppt.utils.managers.sql.DataManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds PIN state per player in memory: who is being prompted, who is creating a PIN, digits
 * entered so far and failed attempts.
 */
public class PINManager
{
    private final List<UUID> playersBeingPinned = new ArrayList<>();

    public void addPlayerToPinnedList(UUID uuid) {
        playersBeingPinned.add(uuid);
    }

    public void removePlayerFromPinnedList(UUID uuid) {
        playersBeingPinned.remove(uuid);
    }

    public boolean isPlayerBeingPinned(UUID uuid) {
        return playersBeingPinned.contains(uuid);
    }

    // Players who will go through with the setup process to create a new PIN
    private final List<UUID> playersCreatingNewPin = new ArrayList<>();

    public void addPlayerToCreatingNewPinMap(UUID uuid) {
        playersCreatingNewPin.add(uuid);
    }

    public void removePlayerFromCreatingNewPinMap(UUID uuid) {
        playersCreatingNewPin.remove(uuid);
    }

    public boolean isPlayerCreatingNewPin(UUID uuid) {
        return playersCreatingNewPin.contains(uuid);
    }

    // Keep track of the PIN digits players have entered so far
    private final Map<UUID, String> currentPlayerPINS = new HashMap<>();

    public String getPlayersCurrentPins(UUID uuid) {
        // Returns an empty string when no digits have been entered.
        return currentPlayerPINS.getOrDefault(uuid, "");
    }

    public void removePlayersCurrentPin(UUID uuid) {
        currentPlayerPINS.remove(uuid);
    }

    // Keep track of players attempts on their current login
    private final Map<UUID, Integer> currentPlayerAttempts = new HashMap<>();

    public Integer getCurrentPlayerAttempts(UUID uuid) { return currentPlayerAttempts.getOrDefault(uuid, 0); }

    public void addCurrentPlayerAttempts(UUID uuid, int value) { currentPlayerAttempts.put(uuid, getCurrentPlayerAttempts(uuid) + 1); }

    public void removeCurrentPlayerAttempts(UUID uuid) { currentPlayerAttempts.remove(uuid); }

    /**
     * @return true on correct PIN/new PIN creation
     */
    public boolean addPinNumber(Player player, String numberToAdd)
    {
        // Only reference the 'static' instance once
        StringHelper stringHelper = PinPrompt.getInstance().getStringHelper();
        // Fetch the DataManager once
        DataManager dataManager = PinPrompt.getInstance().getDataManager();
        UUID uuid = player.getUniqueId();
        // pin stays empty when this is the first digit. Since the required length is clamped to 4
        // to 8, the checks below can never pass on the first digit anyway.
        String pin = "";

        // Add numbers to specified players PIN storehouse
        if (!currentPlayerPINS.containsKey(uuid)) {
            currentPlayerPINS.put(uuid, numberToAdd);
        } else {
            pin = currentPlayerPINS.get(uuid) + numberToAdd;
            currentPlayerPINS.put(uuid, pin);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////

        // If the player doesn't yet have a PIN, so we create it
        if (pin.length() >= PinPrompt.getInstance().getStringHelper().clampInt(PinPrompt.getInstance().getConfig().getInt("PIN Length"), 4, 8)
                && isPlayerCreatingNewPin(uuid)) {

            // Can't use blacklisted PINS
            if (PinPrompt.getInstance().getConfig().getStringList("Blacklisted PINS").contains(pin)) {

                // A blacklisted PIN counts as an attempt. Its digits are dropped so the player
                // starts again from nothing.
                addCurrentPlayerAttempts(uuid, 1);
                currentPlayerPINS.remove(uuid);
                stringHelper.playSound(player, stringHelper.getSound("Blacklisted PIN"));

                // Fire the blacklisted PIN event
                PinBlacklistedEvent event = new PinBlacklistedEvent(player);
                Bukkit.getPluginManager().callEvent(event);

                return false;
            }

            // Spectator and flight states are put back before the inventory closes, so the player
            // leaves the prompt in their normal state.
            if(PinPrompt.getInstance().getSpectatorManager().isPlayerInSavedSpectatorMode(player)) {
                // We saved them
                player.setGameMode(GameMode.valueOf(PinPrompt.getInstance().getConfig().getString("Spectator Mode Handler.Switch Back").toUpperCase()));
                PinPrompt.getInstance().getSpectatorManager().removePlayerFromSavedSpectatorMode(player);
            }

            // If the player is in a monitored state for 'Can Fly', we now restore their state as it is no longer
            // required for the specific player
            if(PinPrompt.getInstance().getFlyManager().isPlayerInSavedFlyMode(player)) {
                // We saved them
                player.setFlying(false);
                // Only players recorded as unable to fly lose flight here. Players who could
                // already fly keep it.
                player.setAllowFlight(false);
                PinPrompt.getInstance().getFlyManager().removePlayerFromSavedFlyMode(player);
            }

            // If the player has blindness, clear it
            if(player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
                player.removePotionEffect(PotionEffectType.BLINDNESS);
            }

            // Tell the player their new PIN has been set
            stringHelper.tellPlayer(player, stringHelper.getLang("Set New PIN"));
            stringHelper.sendTitle(player, stringHelper.getLang("Set New PIN Title"),
                    stringHelper.getLang("Set New PIN Subtitle"));
            stringHelper.playSound(player, stringHelper.getSound("Set New PIN"));
            // Creation takes this branch as soon as the entry reaches the PIN length, so an entry
            // in creation is never longer than that length. A configured length of 3 is treated as
            // 4 and 10 as 8.
            player.closeInventory();

            // Save the new PIN
            dataManager.setPlayersPINInformation(uuid, pin, "", "", true, false);

            // Remove because new pin was set
            removePlayerFromCreatingNewPinMap(uuid);

            // No longer needed on successful new PIN creation
            currentPlayerPINS.remove(uuid);

            // Cancel the timeout task
            PinPrompt.getInstance().getTaskManager().cancelTimeOutTaskForPlayer(player);

            // Fire the PIN creation event
            PinCreationEvent event = new PinCreationEvent(player);
            // The event fires only after all PIN state has been cleared and saved.
            Bukkit.getPluginManager().callEvent(event);

            // Transfer the player to the configured server if transfer is enabled
            transferPlayer(player, false);

            return true;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////

        // The player enters their PIN and gains access
        if (pin.length() >= PinPrompt.getInstance().getStringHelper().clampInt(PinPrompt.getInstance().getConfig().getInt("PIN Length"), 4, 8)
                && pin.equalsIgnoreCase(dataManager.getPlayersPINInformation(uuid, false).get(0))) {

            // If has a saved state
            if(PinPrompt.getInstance().getSpectatorManager().isPlayerInSavedSpectatorMode(player)) {
                // We saved them
                player.setGameMode(GameMode.valueOf(PinPrompt.getInstance().getConfig().getString("Spectator Mode Handler.Switch Back").toUpperCase()));
                PinPrompt.getInstance().getSpectatorManager().removePlayerFromSavedSpectatorMode(player);
            }

            // If the player is in a monitored state for 'Can Fly', we now restore their state as it is no longer
            // required for the specific player
            if(PinPrompt.getInstance().getFlyManager().isPlayerInSavedFlyMode(player)) {
                // We saved them
                player.setFlying(false);
                player.setAllowFlight(false);
                PinPrompt.getInstance().getFlyManager().removePlayerFromSavedFlyMode(player);
            }

            // If the player has blindness, clear it
            if(player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
                player.removePotionEffect(PotionEffectType.BLINDNESS);
            }

            stringHelper.tellPlayer(player, stringHelper.getLang("Correct PIN"));
            stringHelper.sendTitle(player, stringHelper.getLang("Correct PIN Title"),
                    stringHelper.getLang("Correct PIN Subtitle"));
            stringHelper.playSound(player, stringHelper.getSound("Correct PIN"));
            player.closeInventory();

            // Save the last login time and login IP
            dataManager.setPlayersPINInformation(uuid, "", Long.toString(System.currentTimeMillis()),
                    player.getAddress().getAddress().getHostAddress(), true, false);

            // The player is no longer being pinned
            removePlayerFromPinnedList(uuid);

            // We made it, no longer save their PIN attempts
            currentPlayerPINS.remove(uuid);
            // Attempts are reset only after a correct PIN.
            removeCurrentPlayerAttempts(uuid);

            // Cancel the GUI task
            PinPrompt.getInstance().getTaskManager().cancelTimeOutTaskForPlayer(player);

            // Fire the correct PIN event
            PinCorrectEvent event = new PinCorrectEvent(player);
            Bukkit.getPluginManager().callEvent(event);

            // Transfer the player to the configured server if transfer is enabled
            transferPlayer(player, false);

            return true;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////

        // The player has the incorrect PIN, we check for how many attempts required until kick, and of course
        // whether a ban follows
        else if (pin.length() >= PinPrompt.getInstance().getStringHelper().clampInt(PinPrompt.getInstance().getConfig().getInt("PIN Length"), 4, 8)) {
            // A player creating a PIN never gets here, because the first branch catches them.
            // Reaching this line means a full-length entry that does not match.
            addCurrentPlayerAttempts(uuid, 1);

            // Kick the player once the attempt limit is reached
            if (getCurrentPlayerAttempts(uuid) >= PinPrompt.getInstance().getConfig().getInt("PIN Attempts"))
            {

                // The UUID is read before the kick and the ban is keyed by UUID, so banning after
                // the kick still works.
                player.kickPlayer(stringHelper.getLang("Incorrect PIN"));

                // If the user wants to ban after failed attempts
                if (PinPrompt.getInstance().getConfig().getBoolean("Ban After Failed Attempts"))
                {
                    // Ban Time is in seconds and is turned into ticks, so 300 becomes 6000.
                    // Multiplying by 20L is done in long. -1 is passed through as a permanent ban.
                    int banTime = PinPrompt.getInstance().getConfig().getInt("Ban Time");
                    PinPrompt.getInstance().getBanManager().banUUID(uuid,
                            banTime == -1 ? -1 : banTime * 20L);
                }

                // Attempts are reset so a returning player gets the full count again.
                removeCurrentPlayerAttempts(uuid);

                return false;
            }

            // Incorrect PIN
            currentPlayerPINS.remove(uuid);
            // The digits are cleared so the next try starts empty.
            stringHelper.playSound(player, stringHelper.getSound("Incorrect PIN"));

            // Fire the incorrect PIN event
            PinIncorrectEvent event = new PinIncorrectEvent(player);
            Bukkit.getPluginManager().callEvent(event);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////

        return false;
    }

    // Transfers a player through BungeeCord
    public void transferPlayer(Player player, boolean fromCommand) {
        // Nothing happens unless Transfer is enabled.
        if (!PinPrompt.getInstance().getConfig().getBoolean("Transfer"))
            return;
        // A transfer started by a command also needs Transfer Everyone.
        if (fromCommand && !PinPrompt.getInstance().getConfig().getBoolean("Transfer Everyone"))
            return;

        // Connect the player to the transfer server
        Bukkit.getScheduler().runTaskLater(PinPrompt.getInstance(), () -> {
            // This runs 3 ticks later, after the inventory has closed and the events above have
            // fired.
            ByteArrayDataOutput out = ByteStreams.newDataOutput();
            // The BungeeCord "Connect" message takes the subchannel first, then the target server
            // name.
            out.writeUTF("Connect");
            out.writeUTF(PinPrompt.getInstance().getConfig().getString("Transfer Server"));
            player.sendPluginMessage(PinPrompt.getInstance(), "BungeeCord", out.toByteArray());
        }, 3L);
    }
}
