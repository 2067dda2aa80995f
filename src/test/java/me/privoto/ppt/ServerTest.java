package me.privoto.ppt;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.privoto.ppt.api.PinBlacklistedEvent;
import me.privoto.ppt.api.PinCorrectEvent;
import me.privoto.ppt.api.PinCreationEvent;
import me.privoto.ppt.api.PinIncorrectEvent;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs PinPrompt from the class path on the stand-in server, in a new folder for each test.
 */
abstract class ServerTest {
    /**
     * JUnit gives each test its own empty folder.
     */
    @TempDir
    Path folder;
    CraftServer server;

    /**
     * Each setting, "Key: value", takes the place of that key's line in the bundled config.yml.
     */
    CraftServer start(String... settings) throws Exception {
        return start(new CraftServer(folder.toFile()), settings);
    }

    CraftServer start(CraftServer newServer, String... settings) throws Exception {
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // The "\\A" delimiter reads the whole resource as one token.
            String config = new Scanner(bundled, "UTF-8").useDelimiter("\\A").next();
            for (String setting : settings) {
                // A setting without ": " makes indexOf return -1, and substring then throws.
                String key = setting.substring(0, setting.indexOf(": "));
                // The replacement keeps the line's indentation. The key and the value are quoted
                // so that characters such as $ stay literal. A key that matches no line is
                // silently left unchanged.
                config = config.replaceAll("(?m)^( *)" + Pattern.quote(key) + ": .*$", "$1" + Matcher.quoteReplacement(setting));
            }
            Files.createDirectories(folder.resolve("plugins/PinPrompt"));
            Files.write(folder.resolve("plugins/PinPrompt/config.yml"), config.getBytes(StandardCharsets.UTF_8));
        }
        server = newServer;
        // The server is set before loading so the plugin sees this server through Bukkit.
        Bukkit.setServer(server);
        server.getPluginManager().loadPlugin(getClass().getClassLoader());
        server.getPluginManager().enablePlugins();
        // One tick lets the startup tasks run.
        server.tick(1);
        return server;
    }

    /**
     * The plugin's own events, as another plugin would catch them, from now on.
     */
    List<Event> catchPinEvents() {
        List<Event> events = new ArrayList<>();
        // Registered under PinPrompt, as another plugin's listener would be. The list fills as
        // events fire.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onCorrect(PinCorrectEvent event) {
                events.add(event);
            }

            @EventHandler
            public void onIncorrect(PinIncorrectEvent event) {
                events.add(event);
            }

            @EventHandler
            public void onCreation(PinCreationEvent event) {
                events.add(event);
            }

            @EventHandler
            public void onBlacklisted(PinBlacklistedEvent event) {
                events.add(event);
            }
        }, PinPrompt.getInstance());
        return events;
    }

    @AfterEach
    void stop() {
        // The server is null when start never reached the assignment.
        if (server != null) {
            server.stop();
        }
    }

    boolean isAsked(CraftPlayer player) {
        // Compares by identity: every asked player sees the one shared PIN inventory.
        return player.getOpenInventory().getTopInventory() == PinPrompt.getInstance().getInventoryManager().getPINInventory();
    }

    boolean saw(String text) {
        return server.getOutput().stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Joins and lets the tick pass that opens the window.
     */
    CraftPlayer join(String name, String address) throws Exception {
        CraftPlayer player = server.join(name, address);
        server.tick(1);
        return player;
    }

    CraftPlayer join(String name) throws Exception {
        return join(name, "127.0.0.1");
    }

    /**
     * Clicks the heads of the digits in the open window, then lets the tick pass that stores what they did.
     */
    void enter(CraftPlayer player, String digits) {
        for (char digit : digits.toCharArray()) {
            // The slot is the digit minus '1', so '1' maps to 0 and '9' to 8. A '0' would map to
            // -1.
            server.getPluginManager().callEvent(new InventoryClickEvent(player,
                    player.getOpenInventory().getTopInventory(), digit - '1', ClickType.LEFT));
        }
        server.tick(1);
    }

    /**
     * Gives the player a PIN of 4567, as an admin does from the console.
     */
    void createPin(String name) {
        // 4567 is used because 1234 is blacklisted. The admin route needs no window.
        server.dispatch(server.getConsoleSender(), "pin change " + name + " 4567");
        // Three ticks, as in a command run, let the PIN be stored before the test goes on.
        server.tick(3);
    }
}
