// Stand-in for Bukkit's Entity: a player or a mob in the world
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();
}
