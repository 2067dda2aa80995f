package me.privoto.ppt.utils;

import org.bukkit.Bukkit;

/**
 * Reads the server's version from the package of its server class, such as org.bukkit.craftbukkit.v1_16_R3.
 */
public class VersionHelper {
  /**
   * The version part of the package, e.g. "v1_16_R3".
   */
  public String getNMSVersion() {
    // The segments are org, bukkit, craftbukkit, v1_16_R3, so this takes index 3. A package with
    // fewer segments throws.
    return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
  }

  /**
   * The middle number of the version, e.g. 16 for "v1_16_R3".
   */
  public int getMajorVersionNumber() {
    // "v1_16_R3" splits into v1, 16 and R3. A middle part that is not a number throws
    // NumberFormatException.
    return Integer.parseInt(getNMSVersion().split("_")[1]);
  }
}
