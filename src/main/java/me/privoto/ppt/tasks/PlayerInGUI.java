/*
 * Keeps a player in a blinded PIN session, run repeatedly through the Bukkit scheduler. Each run
 * renews blindness and, if timeout is enabled, kicks the player once the run count reaches the
 * configured limit. While the PIN inventory stays on top, nothing else happens. Once it is closed,
 * the PINManager state for the player's UUID decides whether the inventory is reopened or PIN
 * creation is abandoned, which restores game mode and flight, removes blindness and stops the
 * task.
 */
package me.privoto.ppt.tasks;

import java.util.UUID;

import me.privoto.ppt.PinPrompt;
import me.privoto.ppt.utils.managers.PINManager;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerInGUI extends BukkitRunnable {

  /**
   * 6 * 20 = 120 ticks, six seconds at 20 ticks per second, at amplifier 9. Because it is
   * reapplied every run, it never lapses while the task lives.
   */
  private static final PotionEffect BLINDNESS_POTION = new PotionEffect(PotionEffectType.BLINDNESS, 6 * 20, 9, true, false);
  private final Player player;
  private final UUID playersUUID;
  private int runs;
  private final boolean timeout;

  public PlayerInGUI(final Player player, final boolean timeout) {
    this.player = player;
    this.playersUUID = player.getUniqueId();
    this.runs = 0;
    this.timeout = timeout;
  }

  @Override
  public void run() {
    player.addPotionEffect(BLINDNESS_POTION);

    // PIN Time is in seconds; the task is expected to run every tick, so 30 seconds gives a limit
    // of 600 runs.
    if (this.timeout && runs >= (PinPrompt.getInstance().getConfig().getLong("PIN Time") * 20)) {
      player.kickPlayer(PinPrompt.getInstance().getStringHelper().getLang("Timeout"));
      cancel();
      return;
    }
    // Counting after the check means that with a limit of 600 the kick lands on the 601st run.
    runs++;

    // While the PIN inventory is still open on top, nothing else happens.
    if (player.getOpenInventory().getTopInventory().equals(PinPrompt.getInstance().getInventoryManager().getPINInventory())) {
      return;
    }

    final PINManager pinManager = PinPrompt.getInstance().getPINManager();
    pinManager.removePlayersCurrentPin(playersUUID);

    // The task keeps running here, so the inventory is reopened whenever it is closed again.
    if (pinManager.isPlayerBeingPinned(playersUUID)) {
      PinPrompt.getInstance().getInventoryManager().openPINInventory(player);
      return;
    }

    if (pinManager.isPlayerCreatingNewPin(playersUUID)) {
      // Holders of this permission whose first stored information entry equals Unknown, ignoring
      // case, cannot back out of creating a PIN.
      if (player.hasPermission("pinprompt.force") && PinPrompt.getInstance().getDataManager().getPlayersPINInformation(playersUUID, false).get(0).equalsIgnoreCase("Unknown")) {
        PinPrompt.getInstance().getInventoryManager().openPINInventory(player);
        return;
      }
      pinManager.removePlayerFromCreatingNewPinMap(playersUUID);
      PinPrompt.getInstance().getStringHelper().tellPlayer(player, "&c&lCancelled pin creation!");
      if (PinPrompt.getInstance().getSpectatorManager().isPlayerInSavedSpectatorMode(player)) {
        // GameMode.valueOf throws IllegalArgumentException unless the configured text exactly
        // matches a constant name.
        player.setGameMode(GameMode.valueOf(PinPrompt.getInstance().getConfig().getString("Spectator Mode Handler.Switch Back")));
        PinPrompt.getInstance().getSpectatorManager().removePlayerFromSavedSpectatorMode(player);
      }
      if (PinPrompt.getInstance().getFlyManager().isPlayerInSavedFlyMode(player)) {
        player.setFlying(false);
        player.setAllowFlight(false);
        PinPrompt.getInstance().getFlyManager().removePlayerFromSavedFlyMode(player);
      }
      if (player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
        player.removePotionEffect(PotionEffectType.BLINDNESS);
      }
      // Besides the timeout kick, this is the only place the task stops itself.
      cancel();
    }
  }
}
