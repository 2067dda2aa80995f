package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * Covers joining and leaving: who is asked for a PIN, the window and effects a player gets while
 * asked, sessions tied to an address, the kick when the PIN time runs out, and what closing the
 * window does. Each test starts its own server and relies on ServerTest's join, which lets the
 * window-opening tick pass.
 */
class JoinAndLeaveTest extends ServerTest {
    @Test
    void forcedPlayerWithoutPinMustCreateOneOthersAreLetThrough() throws Exception {
        start();
        server.getPlayer("A").addPermission("pinprompt.force");
        // Joins through the server directly, skipping the helper's tick, to show the window is not
        // open until a tick passes.
        CraftPlayer forced = server.join("A", "127.0.0.1");
        assertFalse(isAsked(forced));
        server.tick(1);
        assertTrue(isAsked(forced));
        // The regex drops each section sign and the colour character after it before comparing the
        // title.
        assertEquals("Create a new PIN", forced.getOpenInventory().getTitle().replaceAll("§.", ""));
        assertTrue(forced.hasPotionEffect(PotionEffectType.BLINDNESS));
        assertTrue(forced.isFlying() && forced.getAllowFlight());

        CraftPlayer free = join("B");
        assertFalse(isAsked(free));
        assertFalse(free.hasPotionEffect(PotionEffectType.BLINDNESS));
    }

    @Test
    void sessionSkipsThePromptFromTheSameAddress() throws Exception {
        start("Sessions: true");
        createPin("A");
        enter(join("A"), "4567");
        server.quit(server.getPlayer("A"));

        assertFalse(isAsked(join("A")));
        server.quit(server.getPlayer("A"));
        // The same name from another address is asked again, so the session is bound to the
        // address as well as the player.
        assertTrue(isAsked(join("A", "127.0.0.2")));
    }

    @Test
    void kicksAPlayerWhoEntersNothingInTime() throws Exception {
        start("PIN Time: 1");
        createPin("A");
        CraftPlayer player = join("A");
        // With PIN Time 1 and the join's own tick, A is still online after 19 ticks and gone by
        // 21, about one second at 20 ticks per second.
        server.tick(18);
        assertTrue(player.isOnline());
        server.tick(2);
        assertFalse(player.isOnline());
        assertTrue(saw("A: kicked: You took too long to enter your PIN!"));
    }

    @Test
    void closedWindowReopensOrCancelsCreation() throws Exception {
        start();
        createPin("A");
        CraftPlayer asked = join("A");
        asked.closeInventory();
        server.tick(1);
        assertTrue(isAsked(asked));

        CraftPlayer creating = join("B");
        creating.addPermission("pinprompt.command.create");
        server.dispatch(creating, "pin create");
        server.tick(1);
        assertTrue(isAsked(creating));
        // During creation, closing cancels instead of reopening, and the flight and blindness
        // given while asked are removed.
        creating.closeInventory();
        server.tick(1);
        assertFalse(isAsked(creating));
        assertTrue(saw("B: Cancelled pin creation!"));
        assertFalse(creating.getAllowFlight() || creating.hasPotionEffect(PotionEffectType.BLINDNESS));
    }
}
