package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.function.Function;
import java.util.stream.Stream;

import org.bukkit.Location;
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
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Fires each blockable action through the plugin's listeners for three players and compares which
 * events end up cancelled. actions pairs a config key with a factory that builds the event from a
 * player. cancelled starts a server with given settings, prepares the players, fires one event
 * each and stops the server. The test runs cancelled twice per action, once with defaults and once
 * with that key set to false, each on its own server.
 */
class BlockEventsListenerTest extends ServerTest {
    /**
     * Each label is also the config key the test switches off, so it must match the key's text in
     * the bundled config.yml exactly, spelling included.
     */
    static Stream<Arguments> actions() {
        // A mob: an entity that is not a player
        Entity mob = Location::new;
        return Stream.of(
                Arguments.of("Move", (Function<CraftPlayer, Event>) PlayerMoveEvent::new),
                Arguments.of("Interact", (Function<CraftPlayer, Event>) PlayerInteractEvent::new),
                Arguments.of("Teleport", (Function<CraftPlayer, Event>) PlayerTeleportEvent::new),
                Arguments.of("Block Place", (Function<CraftPlayer, Event>) BlockPlaceEvent::new),
                Arguments.of("Block Destory", (Function<CraftPlayer, Event>) BlockBreakEvent::new),
                Arguments.of("Take Damage", (Function<CraftPlayer, Event>) EntityDamageEvent::new),
                Arguments.of("Deal Damage", (Function<CraftPlayer, Event>) player -> new EntityDamageByEntityEvent(player, mob)),
                Arguments.of("Chat", (Function<CraftPlayer, Event>) AsyncPlayerChatEvent::new),
                Arguments.of("Commands", (Function<CraftPlayer, Event>) PlayerCommandPreprocessEvent::new),
                Arguments.of("Entity Targetting", (Function<CraftPlayer, Event>) EntityTargetEvent::new),
                Arguments.of("Dropping Items", (Function<CraftPlayer, Event>) PlayerDropItemEvent::new),
                Arguments.of("Modify Inventories", (Function<CraftPlayer, Event>) player ->
                        new InventoryClickEvent(player, player.getInventory(), 0, ClickType.LEFT)));
    }

    /**
     * Whether the action is cancelled for a player creating a PIN, one asked for it, and one who is not asked.
     */
    boolean[] cancelled(Function<CraftPlayer, Event> action, String... settings) throws Exception {
        start(settings);
        createPin("C");
        // A gets the force permission without a PIN, so it must create one. C has a PIN and must
        // enter it. B has neither and is let through.
        server.getPlayer("A").addPermission("pinprompt.force");
        // Events are built in the order A, C, B, so index 0 is the player creating, index 1 the
        // one entering and index 2 the free player.
        Event[] events = {action.apply(join("A")), action.apply(join("C")), action.apply(join("B"))};
        boolean[] cancelled = new boolean[events.length];
        for (int i = 0; i < events.length; i++) {
            server.getPluginManager().callEvent(events[i]);
            cancelled[i] = events[i].isCancelled();
        }
        // Stopping here lets the same test start a second server with other settings.
        server.stop();
        return cancelled;
    }

    @ParameterizedTest
    @MethodSource("actions")
    void blocksTheActionOfAnAskedPlayerWhileItsKeyIsOn(String key, Function<CraftPlayer, Event> action) throws Exception {
        // With defaults, both A and C are blocked and B is not.
        assertArrayEquals(new boolean[] {true, true, false}, cancelled(action));
        // Setting the key to false, e.g. "Chat: false", stops the blocking for everyone.
        assertArrayEquals(new boolean[] {false, false, false}, cancelled(action, key + ": false"));
    }
}
