/*
 * Shared text, sound and timing helpers for the plugin. Messages go to a player's chat or to the
 * server log depending on the recipient, and each outgoing message first passes through colorize,
 * which turns hex tags and '&' codes into chat colours. Language and sound strings are read from
 * the plugin config under the "Language." and "Sound." prefixes and colorized the same way.
 * Everything reaches the plugin through the PinPrompt singleton, so its instance, config and
 * version helper must exist before these methods run.
 */
package me.privoto.ppt.utils;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.privoto.ppt.PinPrompt;
import me.privoto.ppt.shaded.paperlib.PaperLib;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StringHelper {
  // ---------------------------------------------------------------------------
  // ---------------------------- Logging Methods ------------------------------
  // ---------------------------------------------------------------------------
  public void tellConsole(Level level, String message) {
    // Blank or whitespace-only messages are dropped, while a null message throws
    // NullPointerException here.
    if (message.trim().isEmpty()) {
      return;
    }

    String msg = colorize(message);

    // Colour codes are only kept in the console on Paper
    if (!PaperLib.isPaper()) {
      msg = ChatColor.stripColor(msg);
    }

    PinPrompt.getInstance().getLogger().log(level, msg);
  }
  /**
   * Each message goes through the single-message overload, so blank entries are skipped one by one
   * and the rest still get logged.
   */
  public void tellConsole(Level level, String... messages) {
    for (String message : messages) {
      tellConsole(level, message);
    }
  }

  public void tellPlayer(Player player, String message) {
    if (message.trim().isEmpty()) {
      return;
    }

    player.sendMessage(colorize(message));
  }
  public void tellPlayer(Player player, String... messages) {
    for (String message : messages) {
      tellPlayer(player, message);
    }
  }

  /**
   * A Player gets the text in chat, and any other sender, such as the console, gets it logged at
   * INFO.
   */
  public void tellSender(CommandSender sender, String message) {
    if (sender instanceof Player) {
      tellPlayer((Player)sender, message);
    } else {
      tellConsole(Level.INFO, message);
    }
  }
  public void tellSender(CommandSender sender, String... messages) {
    for (String message : messages) {
      tellSender(sender, message);
    }
  }

  public void tellSenderAndConsole(CommandSender sender, String message) {
    tellSender(sender, message);
    // Only players get the extra console copy, because for a non-player sender tellSender has
    // already logged the message and a second log would duplicate the line.
    if (sender instanceof Player) {
      tellConsole(Level.INFO, message);
    }
  }
  public void tellSenderAndConsole(CommandSender sender, String... messages) {
    for (String message : messages) {
      tellSenderAndConsole(sender, message);
    }
  }

  // ---------------------------------------------------------------------------
  // ------------------------------- Colour ------------------------------------
  // ---------------------------------------------------------------------------

  private final Pattern hexPattern = Pattern.compile("<#([A-Fa-f0-9]){6}>");

  public String colorize(String message) {
    // Null input is returned as is.
    if (message == null || message == "") return message;

    // Hex because Minecraft 1.16
    if (PinPrompt.getInstance().getVersionHelper().getMajorVersionNumber() >= 16) {
      // Each match is a tag such as <#FF8800>, and dropping its first and last characters leaves
      // #FF8800, which ChatColor.of turns into that RGB colour.
      Matcher matcher = hexPattern.matcher(message);

      while (matcher.find()) {
        ChatColor color = ChatColor.of(matcher.group().substring(1, matcher.group().length() - 1));
        String before = message.substring(0, matcher.start());
        String after = message.substring(matcher.end());
        message = before + color + after;
        // The message was just rebuilt, so the old matcher's positions no longer fit it, and a
        // fresh matcher restarts the search from the start of the new text until no tag is left.
        matcher = hexPattern.matcher(message);
      }
    }

    // Legacy codes are handled last: with '&' as the marker, "&aHi" becomes the section-sign code
    // for green followed by Hi.
    return ChatColor.translateAlternateColorCodes('&', message);
  }

  // ---------------------------------------------------------------------------
  // ----------------------------- Config Getters ------------------------------
  // ---------------------------------------------------------------------------
  public String getLang(String key) {
    // Reads Language.<key> from the config and colorizes it, and a null value comes back as null.
    return colorize(PinPrompt.getInstance().getConfig().getString("Language." + key));
  }

  public String getSound(String key) {
    return colorize(PinPrompt.getInstance().getConfig().getString("Sound." + key));
  }


  // ---------------------------------------------------------------------------
  // ----------------------------- Sound Stuff ------------------------------
  // ---------------------------------------------------------------------------

  /**
   * Play a sound from a config string
   *
   * @param soundData Sound data in the config, as name:volume:pitch
   */
  public void playSound(Player player, String soundData) {
    // The expected form is name:volume:pitch, so "X:1.0:0.5" gives name X, volume 1.0 and pitch
    // 0.5, and any parts after the third are ignored.
    String[] sound = soundData.split(":");
    // NONE in any letter case turns the sound off without a warning.
    if (sound[0].equalsIgnoreCase("NONE")) return;
    Sound s = null;
    float vol;
    float pitch;

    // Sound.valueOf rejects unknown or wrongly cased names with IllegalArgumentException, and a
    // non-numeric volume or pitch throws NumberFormatException, a subclass caught with it. Fewer
    // than three parts throw ArrayIndexOutOfBoundsException, and each of these cases ends in
    // console warnings and no sound.
    try {
      s = Sound.valueOf(sound[0]);
      vol = Float.parseFloat(sound[1]);
      pitch = Float.parseFloat(sound[2]);
    } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
      tellConsole(Level.WARNING, "Incorrect Sound: %sound%".replace("%sound%", soundData));
      tellConsole(Level.WARNING, "Please change this inside your config.yml to a correct sound of your Minecraft vesion!");
      tellConsole(Level.WARNING, "Also make sure you're providing a volume and pitch for the sound.");
      return;
    }

    // The sound plays at the player's own location through Player.playSound, so it goes to that
    // player only.
    player.playSound(player.getLocation(), s, vol, pitch);
  }


  // ---------------------------------------------------------------------------
  // -------------------------------- Title Stuff ------------------------------
  // ---------------------------------------------------------------------------

  public void sendTitle(Player player, String title, String subtitle) {
    player.sendTitle(title, subtitle);
  }

  // ---------------------------------------------------------------------------
  // -------------------------------- Time Stuff -------------------------------
  // ---------------------------------------------------------------------------
  /**
   * Convert Nanoseconds into Milliseconds
   *
   */
  public String nanosToMillis(long nanosecond) {
    // Divides by one million, so 1,234,567 ns becomes "1.23", and the decimal separator follows
    // the default locale.
    return new DecimalFormat("0.00").format(nanosecond / 1000000.0);
  }

  public int clampInt(int value, int min, int max) {
    // Raises value to at least min, then caps it at max, so 15 in 0..10 gives 10 and -3 gives 0,
    // while if min exceeds max the result is always max.
    return Math.min(Math.max(value, min), max);
  }
}
