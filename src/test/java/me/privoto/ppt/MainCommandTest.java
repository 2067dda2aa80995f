/*
 * Drives the pin command and its aliases from the console and from a player, checking the captured
 * output and the stored PIN data. pinInformation reads the player's record as a list whose first
 * entry is the PIN, with "Unknown" where nothing is stored. run dispatches a command and waits
 * three ticks, and count tallies matching output lines. PINs set through createPin are 4567.
 */
package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.privoto.ppt.utils.heads.IceHeadSet;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class MainCommandTest extends ServerTest {
    List<String> pinInformation(String name) {
        return PinPrompt.getInstance().getDataManager().getPlayersPINInformation(server.getPlayer(name).getUniqueId(), true);
    }

    // Lets the ticks pass that look the player up and store the change
    void run(CommandSender sender, String commandLine) {
        server.dispatch(sender, commandLine);
        server.tick(3);
    }

    long count(String text) {
        return server.getOutput().stream().filter(line -> line.contains(text)).count();
    }

    @Test
    void playerSubcommandsFollowTheirPinState() throws Exception {
        start();
        CraftPlayer player = join("A");
        player.setOp(true);
        run(player, "pin change");
        run(player, "pin remove");
        // Both change and remove without a PIN reply with the same message, so it appears twice.
        assertEquals(2, count("A: [PinPrompt] You have not created a PIN yet!"));

        run(player, "pin create");
        enter(player, "4567");
        assertEquals("4567", pinInformation("A").get(0));
        run(player, "pin create");
        assertTrue(saw("A: [PinPrompt] You already have a PIN!"));

        run(player, "pin change");
        enter(player, "9876");
        assertEquals("9876", pinInformation("A").get(0));

        // Rejoining as A asks again, and entering the new PIN fills the second entry. lock then
        // resets every entry but the PIN to Unknown and asks at once.
        enter(join("A"), "9876");
        assertFalse(pinInformation("A").get(1).equals("Unknown"));
        run(player, "pin lock");
        assertTrue(isAsked(player));
        assertEquals(Arrays.asList("9876", "Unknown", "Unknown"), pinInformation("A"));
        enter(player, "9876");
        assertFalse(isAsked(player));

        run(player, "pin remove");
        assertTrue(saw("A: [PinPrompt] Removed your pin!"));
        assertEquals("Unknown", pinInformation("A").get(0));
    }

    @Test
    void changeForAnotherPlayerTakesOnlyAValidPin() throws Exception {
        start();
        for (String pin : new String[] {"abc", "12345", "1203"}) {
            run(server.getConsoleSender(), "pin change A " + pin);
        }
        // "abc" is not digits and "12345" has five of them; "1203" is refused as well even though
        // it has four characters, which makes three refusals.
        assertEquals(3, count("You didn't enter 4 vaild numbers."));

        run(server.getConsoleSender(), "pin change A 9876");
        assertTrue(saw("Set A's pin to 9876"));
        CraftPlayer player = join("A");
        assertTrue(isAsked(player));
        enter(player, "9876");
        assertFalse(isAsked(player));
    }

    @Test
    void removesAndUnbansOtherPlayersFromTheConsole() throws Exception {
        start();
        createPin("A");
        run(server.getConsoleSender(), "pin remove A");
        assertTrue(saw("Removed A's pin!"));
        assertEquals("Unknown", pinInformation("A").get(0));

        run(server.getConsoleSender(), "pin unban A");
        assertTrue(saw("A is not banned!"));
        // Bans A straight through the ban manager with time -1, the same length PinEntryTest shows
        // lasts until an unban.
        PinPrompt.getInstance().getBanManager().banUUID(server.getPlayer("A").getUniqueId(), -1);
        run(server.getConsoleSender(), "pin unban A");
        assertTrue(saw("Unbanned A!"));
        assertTrue(join("A").isOnline());
    }

    @Test
    void reloadRestocksTheWindowWithTheNewHeadSet() throws Exception {
        start();
        Path config = folder.resolve("plugins/PinPrompt/config.yml");
        // Rewrites the config on disk before reloading. The bundled file must hold the exact text
        // "Head Set: QUARTZ", or nothing changes and the assertion below fails.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("Head Set: QUARTZ", "Head Set: ICE").getBytes(StandardCharsets.UTF_8));
        run(server.getConsoleSender(), "pin reload");
        assertTrue(saw("Reloaded PinPrompt v1.0 successfully!"));
        // Slot 8 holds digit 9's head, matching enter's mapping of '1' to slot 0, and the item's
        // text must end with that set's texture value.
        String head = PinPrompt.getInstance().getInventoryManager().getPINInventory().getItem(8).toString();
        assertTrue(head.endsWith(new IceHeadSet().getHead(9)), head);
    }

    @Test
    void missingPermissionUnknownOrMiscountedArgumentsShowTheVersion() throws Exception {
        start();
        CraftPlayer player = join("A");
        // A is not op and has no permissions, so each of these seven lines falls back to the
        // version message, whether the subcommand is unknown, unpermitted or has the wrong
        // argument count.
        for (String commandLine : new String[] {"pin", "pp lock", "pin create", "pin change A 1234", "pin remove A",
                "pin unban A", "pin reload"}) {
            run(player, commandLine);
        }
        run(server.getConsoleSender(), "pin open");
        run(server.getConsoleSender(), "pin unban");
        // Player lines are prefixed with the player's name and console lines with the plugin tag,
        // so the two counts separate the 7 player replies from the 2 console ones.
        assertEquals(7, count("A: This server is running PinPrompt 1.0"));
        assertEquals(2, count("[PinPrompt] This server is running PinPrompt 1.0"));
    }

    @Test
    void completesSubcommandsThenPlayerNames() throws Exception {
        start();
        CraftPlayer player = join("A");
        join("B");
        // Subcommands are offered in this fixed order, and "un" narrows them by prefix.
        assertEquals(Arrays.asList("create", "change", "reload", "lock", "remove", "unban"), server.tabComplete(player, "pin "));
        assertEquals(Collections.singletonList("unban"), server.tabComplete(player, "pp un"));
        // After a subcommand, online player names are offered. Matching ignores case, so "b" gives
        // B.
        assertEquals(Arrays.asList("A", "B"), server.tabComplete(player, "pinprompt change "));
        assertEquals(Collections.singletonList("B"), server.tabComplete(player, "pin unban b"));
    }
}
