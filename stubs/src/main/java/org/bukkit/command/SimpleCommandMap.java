// Stand-in for Bukkit's SimpleCommandMap: finds a command by name, alias or prefix:name, runs and completes it
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase() + ":";
        knownCommands.put(prefix + command.getName().toLowerCase(), command);
        boolean free = knownCommands.putIfAbsent(command.getName().toLowerCase(), command) == null;
        for (String alias : command.getAliases()) {
            knownCommands.put(prefix + alias.toLowerCase(), command);
            knownCommands.putIfAbsent(alias.toLowerCase(), command);
        }
        return free;
    }

    /**
     * @return false when no command has the line's first word as its name
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = knownCommands.get(words[0].toLowerCase());
        if (command == null) {
            return false;
        }
        // An exception from the command reaches the caller; Bukkit wraps it in a CommandException.
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /**
     * @return null when no command has the line's first word as its name
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = knownCommands.get(words[0].toLowerCase());
        return command == null || words.length < 2 ? null
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
