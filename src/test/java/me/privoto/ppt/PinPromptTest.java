/*
 * Checks the plugin's lifecycle and setup. Enabling writes config.yml and data.db, the bare
 * command answers with the version, and disabling logs its line. It also checks that the
 * configured head set fills the window, hex colours reach titles, a bad sound is reported without
 * blocking the prompt, and an unrecognised server version still enables.
 */
package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import me.privoto.ppt.utils.heads.GoldenHeadSet;
import me.privoto.ppt.utils.heads.QuartzHeadSet;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.Test;

class PinPromptTest extends ServerTest {
    @Test
    void enablesAnswersTheCommandAndDisables() throws Exception {
        start();
        // A v1_16_R3 server selects the adapter whose name covers 1_14_R1 to 1_16_R3.
        assertTrue(saw("Using NMS v1_14_R1_TO_1_16_R3"));
        assertTrue(saw("Done and enabled"));
        assertTrue(Files.exists(folder.resolve("plugins/PinPrompt/config.yml")));
        assertTrue(Files.exists(folder.resolve("plugins/PinPrompt/data.db")));

        server.dispatch(server.getConsoleSender(), "pin");
        assertTrue(saw("This server is running PinPrompt 1.0"));
        assertTrue(saw("Purchaser details: __USER__ | 9389993"));

        server.stop();
        assertTrue(saw("Done and disabled"));
    }

    @Test
    void stocksTheWindowWithTheConfiguredHeadSet() throws Exception {
        start("Head Set: golden");
        // The lowercase "golden" is accepted, and slot 0 holds digit 1's head.
        String head = PinPrompt.getInstance().getInventoryManager().getPINInventory().getItem(0).toString();
        assertTrue(head.endsWith(new GoldenHeadSet().getHead(1)), head);
        server.stop();

        start("Head Set: MARBLE");
        // An unknown set name is reported and falls back to the Quartz set.
        assertTrue(saw("UNKNOWN HEAD TYPE \"MARBLE\""));
        assertInstanceOf(QuartzHeadSet.class, PinPrompt.getInstance().getHeadSetManager());
    }

    @Test
    void hexColoursReachTheWindowTitle() throws Exception {
        start("PIN Name: '<#FF0000>Enter your PIN'");
        createPin("A");
        // The hex tag becomes the matching ChatColor, so no literal tag is left in the title.
        assertEquals(ChatColor.of("#FF0000") + "Enter your PIN", join("A").getOpenInventory().getTitle());
    }

    @Test
    void wrongSoundIsReportedAndTheWindowStillOpens() throws Exception {
        start("PIN Open: NOT_A_SOUND:1");
        server.getPlayer("A").addPermission("pinprompt.force");
        assertTrue(isAsked(join("A")));
        assertTrue(saw("Incorrect Sound: NOT_A_SOUND:1"));
    }

    @Test
    void enablesFullyOnAnUnknownVersion() throws Exception {
        // A server class in a v1_99_R1 package gives a version the plugin doesn't support; it
        // warns and enables anyway.
        start(new org.bukkit.craftbukkit.v1_99_R1.CraftServer(folder.toFile()));
        assertTrue(saw("NON SUPPORTED MINECRAFT VERSION"));
        assertTrue(saw("Done and enabled"));

        join("B");
        // Joining still records B's name, and no listener throws, which would have logged "Could
        // not pass event".
        assertTrue(PinPrompt.getInstance().getPlayerNameManager().getOfflinePlayersCache().contains("B"));
        assertFalse(saw("Could not pass event"));
    }
}
