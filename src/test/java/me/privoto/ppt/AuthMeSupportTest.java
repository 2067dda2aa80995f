/*
 * Checks that, with the AuthMe library loaded, the PIN window opens only after AuthMe's
 * LoginEvent. It also checks that LogoutEvent clears the prompt state, and that a later login is
 * answered with the PIN set by createPin.
 */
package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.xephi.authme.events.LoginEvent;
import fr.xephi.authme.events.LogoutEvent;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class AuthMeSupportTest extends ServerTest {
    @Test
    void loginAsksForThePinAndLogoutClearsTheState() throws Exception {
        CraftServer withAuthMe = new CraftServer(folder.toFile());
        withAuthMe.loadAuthMe();
        start(withAuthMe);
        assertTrue(saw("Found AuthMe! Registering AuthMe support..."));
        createPin("A");

        CraftPlayer player = join("A");
        // Joining alone asks for nothing while AuthMe is present; the prompt waits for the login
        // event.
        assertFalse(isAsked(player));
        server.getPluginManager().callEvent(new LoginEvent(player));
        server.tick(1);
        assertTrue(isAsked(player));

        server.getPluginManager().callEvent(new LogoutEvent(player));
        assertFalse(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(player.getUniqueId()));
        // With the state already cleared, closing the window must not reopen it on the next tick.
        player.closeInventory();
        server.tick(1);
        assertFalse(isAsked(player));

        server.getPluginManager().callEvent(new LoginEvent(player));
        server.tick(1);
        enter(player, "4567");
        assertFalse(isAsked(player));
    }
}
