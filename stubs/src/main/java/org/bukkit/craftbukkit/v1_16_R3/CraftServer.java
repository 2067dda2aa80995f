// Stand-in for CraftBukkit's server: plugins, players, commands and the tick that drives the scheduler
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.xephi.authme.AuthMe;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

public class CraftServer implements Server {
    // Plugins reach the command map through this field by reflection, as on CraftBukkit
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final Messenger messenger = new Messenger();
    private final PluginManager pluginManager;
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /**
     * A server in the given folder; its plugins keep their data in plugins/ under it.
     */
    public CraftServer(File folder) {
        pluginManager = new PluginManager(new File(folder, "plugins"), this::print);
    }

    /**
     * Shows a line on the console and keeps it in the output.
     */
    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public List<String> getOutput() {
        return output;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * The player with this name, set up the first time it is asked for, so that it can be given permissions before
     * it joins.
     */
    public CraftPlayer getPlayer(String name) {
        return players.computeIfAbsent(name, newName -> new CraftPlayer(this, newName));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name) ? players.get(name) : new CraftPlayer(this, name);
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().stream().filter(CraftPlayer::hasJoined).toArray(OfflinePlayer[]::new);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        // The owner is ignored, unlike CraftBukkit, where the new inventory's holder is the given
        // owner.
        return new Inventory(type, title);
    }

    /**
     * Pre-login first: a refused player does not join (and a new one is not created).
     *
     * @return the player, or null when refused
     */
    public CraftPlayer join(String name, String address) throws UnknownHostException {
        CraftPlayer player = players.containsKey(name) ? players.get(name) : new CraftPlayer(this, name);
        InetAddress inetAddress = InetAddress.getByName(address);
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name, inetAddress, player.getUniqueId());
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print(name + " could not join: " + ChatColor.stripColor(login.getKickMessage()));
            return null;
        }
        players.put(name, player);
        player.join(new InetSocketAddress(inetAddress, 25565));
        print(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(CraftPlayer player) {
        if (player.isOnline()) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            player.leave();
            print(player.getName() + " left");
        }
    }

    /**
     * Adds the AuthMe stand-in, as the console's --authme option does.
     */
    public void loadAuthMe() throws ReflectiveOperationException {
        pluginManager.loadPlugin(new PluginDescriptionFile(new ByteArrayInputStream(
                "name: AuthMe\nversion: stand-in\nmain: fr.xephi.authme.AuthMe".getBytes(StandardCharsets.UTF_8))),
                AuthMe.class.getClassLoader());
    }

    public void dispatch(CommandSender sender, String commandLine) {
        if (!commandMap.dispatch(sender, commandLine)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        }
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        return commandMap.tabComplete(sender, commandLine);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public void stop() {
        pluginManager.disablePlugins();
    }
}
