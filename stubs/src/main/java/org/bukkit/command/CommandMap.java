// Stand-in for Bukkit's CommandMap: where plugins register their commands
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);
}
