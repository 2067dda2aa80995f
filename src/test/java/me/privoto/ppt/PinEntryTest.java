/*
 * Enters and creates PINs by clicking the window. It covers refused and accepted creations, the
 * title showing entered digits, wrong attempts leading to a kick and ban, proxy transfers after
 * success, the minimum PIN length and the spectator switch. catchPinEvents records the plugin's
 * own events in order so each step can check which one fired. storedPin reads the saved PIN, which
 * is "Unknown" when none is stored.
 */
package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.privoto.ppt.api.PinBlacklistedEvent;
import me.privoto.ppt.api.PinCorrectEvent;
import me.privoto.ppt.api.PinCreationEvent;
import me.privoto.ppt.api.PinIncorrectEvent;

import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PinEntryTest extends ServerTest {
    String storedPin(String name) {
        return PinPrompt.getInstance().getDataManager().getPlayersPINInformation(server.getPlayer(name).getUniqueId(), true).get(0);
    }

    @Test
    void createsAPinButNotABlacklistedOne() throws Exception {
        start();
        List<Event> events = catchPinEvents();
        CraftPlayer player = join("A");
        player.addPermission("pinprompt.command.create");
        server.dispatch(player, "pin create");
        server.tick(1);

        // 1234 is refused as blacklisted: nothing is stored and the window stays open for another
        // try.
        enter(player, "1234");
        assertInstanceOf(PinBlacklistedEvent.class, events.get(0));
        assertEquals("Unknown", storedPin("A"));
        assertTrue(isAsked(player));

        enter(player, "4567");
        assertInstanceOf(PinCreationEvent.class, events.get(1));
        assertEquals("4567", storedPin("A"));
        server.quit(player);
        // After quitting and rejoining, the new PIN must be entered.
        assertTrue(isAsked(join("A")));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void titleShowsTheDigitsAndTheRightPinLetsThePlayerIn(boolean hide) throws Exception {
        start("Hide Entered PIN Numbers: " + hide);
        createPin("A");
        List<Event> events = catchPinEvents();
        CraftPlayer player = join("A");
        assertTrue(isAsked(player));

        enter(player, "45");
        // Two of four digits are shown, as the digits or as stars, and the title is padded with
        // six spaces.
        assertEquals(hide ? "PIN: **      " : "PIN: 45      ", player.getOpenInventory().getTitle().replaceAll("§.", ""));

        enter(player, "67");
        assertFalse(isAsked(player));
        assertFalse(player.hasPotionEffect(PotionEffectType.BLINDNESS));
        assertFalse(player.getAllowFlight() || player.isFlying());
        assertInstanceOf(PinCorrectEvent.class, events.get(0));
    }

    @Test
    void wrongPinsKickThenBanForTheBanTime() throws Exception {
        // With two attempts, the first wrong PIN fires PinIncorrectEvent and clears the digits
        // entered so far, and the second kicks and bans.
        start("PIN Attempts: 2", "Ban After Failed Attempts: true", "Ban Time: 2");
        createPin("A");
        List<Event> events = catchPinEvents();
        CraftPlayer player = join("A");

        enter(player, "1111");
        assertInstanceOf(PinIncorrectEvent.class, events.get(0));
        assertEquals("", PinPrompt.getInstance().getPINManager().getPlayersCurrentPins(player.getUniqueId()));
        assertTrue(player.isOnline());

        enter(player, "1111");
        assertFalse(player.isOnline());
        assertTrue(saw("A: kicked: Incorrect PIN!"));
        // A null from server.join, together with the could-not-join line, shows the login was
        // refused.
        assertNull(server.join("A", "127.0.0.1"));
        assertTrue(saw("A could not join: Too many wrong PINs! Try again later."));

        // Forty ticks, two seconds at 20 ticks per second, outlast a Ban Time of 2, so A is let in
        // and asked again.
        server.tick(40);
        assertTrue(isAsked(join("A")));
    }

    @Test
    void banTimeOfMinusOneLastsUntilUnbanned() throws Exception {
        start("PIN Attempts: 1", "Ban After Failed Attempts: true", "Ban Time: -1");
        createPin("A");
        enter(join("A"), "1111");
        // Even 100 ticks later the ban of -1 still refuses A.
        server.tick(100);
        assertNull(server.join("A", "127.0.0.1"));
    }

    @Test
    void transfersAfterTheRightPinAndOthersOnlyWithTransferEveryone() throws Exception {
        start("Transfer: true");
        createPin("A");
        enter(join("A"), "4567");
        join("B");
        // Three ticks let the transfer go out. B was never asked, so nothing is sent for B.
        server.tick(3);
        assertTrue(saw("A: to the proxy on BungeeCord: Connect lobby"));
        assertFalse(saw("B: to the proxy"));
        server.stop();

        start("Transfer: true", "Transfer Everyone: true");
        join("B");
        server.tick(3);
        assertTrue(saw("B: to the proxy on BungeeCord: Connect lobby"));
    }

    @Test
    void pinLengthIsNeverUnderFour() throws Exception {
        // A PIN Length of 2 is raised to four, so four clicks complete creation and all four
        // digits are stored.
        start("PIN Length: 2");
        server.getPlayer("A").addPermission("pinprompt.force");
        enter(join("A"), "4567");
        assertEquals("4567", storedPin("A"));
    }

    @Test
    void spectatorIsSwitchedWhileAskedAndBackAfter() throws Exception {
        start();
        createPin("A");
        server.getPlayer("A").setGameMode(GameMode.SPECTATOR);
        CraftPlayer player = join("A");
        // A spectator is switched to adventure mode while asked and gets spectator back once the
        // PIN is right.
        assertEquals(GameMode.ADVENTURE, player.getGameMode());

        enter(player, "4567");
        assertEquals(GameMode.SPECTATOR, player.getGameMode());
    }
}
