/*
 * Hooks commands and listeners into the running server for the PinPrompt plugin instance. Commands
 * go into the server's command map, which is read by reflection from the server object after
 * walking up its class chain. Listeners go through the plugin manager. If the map can't be found
 * or read, the error is logged to the console and none of the given commands are registered.
 */
package me.privoto.ppt.utils.managers;

import java.lang.reflect.Field;
import java.util.logging.Level;

import me.privoto.ppt.PinPrompt;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.event.Listener;

public class RegistrationManager {

    /**
     * Registers straight into the server's command map, so the commands need no plugin.yml entry.
     */
    public void registerCommands(Command... commands) {
        try {
            // A failure here skips the loop entirely, so either every command is registered or
            // none is.
            CommandMap commandMap = (CommandMap) getCommandMapField().get(Bukkit.getServer());

            for (Command command : commands) {
                // The plugin's name is the fallback prefix, so each command also answers as
                // name:label if another plugin already holds the bare label.
                commandMap.register(PinPrompt.getInstance().getDescription().getName(), command);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR REGISTERING COMMANDS");
            e.printStackTrace();
        }
    }

    public void registerEvents(Listener... listeners) {
        for (Listener listener : listeners) {
            Bukkit.getPluginManager().registerEvents(listener, PinPrompt.getInstance());
        }
    }

    // The field is declared by the server's class or by one it extends
    private Field getCommandMapField() throws NoSuchFieldException {
        // Starts at the concrete server class and climbs until getSuperclass gives null. For
        // example, a field declared only in a parent class is found on the second pass.
        for (Class<?> serverClass = Bukkit.getServer().getClass(); serverClass != null; serverClass = serverClass.getSuperclass()) {
            try {
                Field field = serverClass.getDeclaredField("commandMap");
                // The field is not public on the server class, so access is opened before
                // registerCommands calls get on it.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }

        // Reached only when no class in the chain declares the field; registerCommands catches it
        // and logs the error.
        throw new NoSuchFieldException("commandMap");
    }
}
