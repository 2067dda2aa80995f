/*
 * Checks whether a newer plugin release exists when the Update Notify setting is on. It reads the
 * first line of the SpigotMC update endpoint's reply and compares it, ignoring case, with the
 * running version. On a mismatch it logs the news and schedules a join listener that tells
 * permitted players shortly after they log in. The fetched text is kept in a field that the
 * listener reads later, and an IOException logs a warning and ends the check.
 */
package me.privoto.ppt.tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import me.privoto.ppt.PinPrompt;
import me.privoto.ppt.utils.StringHelper;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateChecker implements Runnable {

  /**
   * Assigned in run and read again later by the join listener's delayed message.
   */
  String latestVersion;

  @Override
  public void run() {
    if (!PinPrompt.getInstance().getConfig().getBoolean("Update Notify")) {
      return;
    }

    final StringHelper stringHelper = PinPrompt.getInstance().getStringHelper();
    stringHelper.tellConsole(Level.INFO, "Checking for updates...");

    try {
      final HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=82672").openConnection();
      connection.setRequestMethod("GET");
      // Only the first line of the response is taken as the version string.
      latestVersion = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
      connection.disconnect();
    } catch (IOException e) {
      stringHelper.tellConsole(Level.WARNING, "&cERROR CHECKING FOR UPDATES, IS SPIGOTMC.ORG DOWN?", "");
      e.printStackTrace();
      stringHelper.tellConsole(Level.WARNING, "");
      return;
    }

    // Any text other than the running version, ignoring case, is reported as an available update.
    if (this.latestVersion.equalsIgnoreCase(PinPrompt.getInstance().getPluginDetails().getVersion())) {
      stringHelper.tellConsole(Level.INFO, "&aYou are running the latest version!");
    } else {
      // The placeholders cannot collide: %version% never occurs inside %latestversion%, because a
      // t, not %, precedes version there.
      stringHelper.tellConsole(Level.INFO,
          "&av%latestversion% is available! You are running v%version%! Download it here: https://www.spigotmc.org/resources/82672/".replace("%version%", PinPrompt.getInstance().getPluginDetails().getVersion()).replace("%latestversion%", this.latestVersion));
      // runTask performs the listener registration on the server's main thread.
      Bukkit.getScheduler().runTask(PinPrompt.getInstance(), () -> PinPrompt.getInstance().getRegistrationManager().registerEvents(new Listener() {
        @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
        public void onPlayerJoin(final PlayerJoinEvent event) {
          final Player player = event.getPlayer();
          if (!player.hasPermission("pinprompt.update.notification")) {
            return;
          }
          // A 22-tick delay, about 1.1 seconds, lets the join finish. The online check skips
          // players who left during it.
          Bukkit.getScheduler().runTaskLater(PinPrompt.getInstance(), () -> {
            if (player.isOnline()) {
              stringHelper.tellPlayer(player, "&c[PinPrompt] " + "&av%latestversion% is available! You are running v%version%! Download it here: https://www.spigotmc.org/resources/82672/".replace("%version%", PinPrompt.getInstance().getPluginDetails().getVersion()).replace("%latestversion%", latestVersion));
            }
          }, 22L);
        }
      }));
    }
  }
}
