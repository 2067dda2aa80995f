// Stand-in for CraftBukkit's Main: a console server in the current folder, driven a line at a time (see README)
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import fr.xephi.authme.events.LoginEvent;
import fr.xephi.authme.events.LogoutEvent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class Main {
    private Main() {
    }

    /**
     * Arguments: --authme, then the plugin jars. After each line of standard input the server runs one tick.
     */
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."));
        Bukkit.setServer(server);
        for (String arg : args) {
            if (arg.equals("--authme")) {
                server.loadAuthMe();
            } else {
                server.getPluginManager().loadPlugin(new URLClassLoader(new URL[] {new File(arg).toURI().toURL()},
                        Main.class.getClassLoader()));
            }
        }
        server.getPluginManager().enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, line);
            } catch (Exception e) {
                server.print("Cannot run \"" + line + "\": " + e);
            }
            server.tick(1);
        }
        server.stop();
        System.exit(0);
    }

    private static void run(CraftServer server, String line) throws Exception {
        List<String> words = Arrays.asList(line.trim().split(" +"));
        if (line.startsWith("/")) {
            server.dispatch(server.getConsoleSender(), line.substring(1));
        } else if (words.get(0).equals("wait")) {
            // Ticks N - 1 here because the loop in main adds one tick after every line: "wait 5"
            // gives 5 ticks in all.
            server.tick(Integer.parseInt(words.get(1)) - 1);
        } else if (words.get(0).equals("join")) {
            server.join(words.get(1), words.size() > 2 ? words.get(2) : "127.0.0.1");
        } else if (words.size() > 1 && words.get(1).startsWith("/")) {
            CraftPlayer player = server.getPlayer(words.get(0));
            if (fire(server, line, new PlayerCommandPreprocessEvent(player))) {
                server.dispatch(player, line.substring(line.indexOf('/') + 1));
            }
        } else if (words.size() > 1) {
            run(server, line, words, server.getPlayer(words.get(1)));
        }
    }

    private static void run(CraftServer server, String line, List<String> words, CraftPlayer player) {
        // A mob: an entity that is not a player
        Entity mob = Location::new;
        switch (words.get(0)) {
            case "quit": server.quit(player); break;
            case "op": player.setOp(true); break;
            case "perm": player.addPermission(words.get(2)); break;
            case "gamemode": player.setGameMode(GameMode.valueOf(words.get(2).toUpperCase())); break;
            case "tab": player.show("tab: " + server.tabComplete(player, line.substring(line.indexOf(words.get(1)) + words.get(1).length() + 1))); break;
            case "click": fire(server, line, new InventoryClickEvent(player, words.contains("own") ? player.getInventory()
                    : player.getOpenInventory().getTopInventory(), Integer.parseInt(words.get(2)),
                    words.contains("right") ? ClickType.RIGHT : ClickType.LEFT)); break;
            case "close": player.closeInventory(); break;
            case "look": player.look(); break;
            case "chat":
                if (fire(server, line, new AsyncPlayerChatEvent(player))) {
                    server.print("<" + player.getName() + "> " + String.join(" ", words.subList(2, words.size())));
                }
                break;
            case "move": fire(server, line, new PlayerMoveEvent(player)); break;
            case "teleport": fire(server, line, new PlayerTeleportEvent(player)); break;
            case "interact": fire(server, line, new PlayerInteractEvent(player)); break;
            case "break": fire(server, line, new BlockBreakEvent(player)); break;
            case "place": fire(server, line, new BlockPlaceEvent(player)); break;
            case "drop": fire(server, line, new PlayerDropItemEvent(player)); break;
            case "damage": fire(server, line, new EntityDamageEvent(player)); break;
            case "attack": fire(server, line, new EntityDamageByEntityEvent(player, mob)); break;
            case "target": fire(server, line, new EntityTargetEvent(player)); break;
            case "login": server.getPluginManager().callEvent(new LoginEvent(player)); break;
            case "logout": server.getPluginManager().callEvent(new LogoutEvent(player)); break;
            default: server.print("Unknown line: " + line);
        }
    }

    private static boolean fire(CraftServer server, String line, Event event) {
        server.getPluginManager().callEvent(event);
        server.print(line.trim() + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
        return !event.isCancelled();
    }
}
