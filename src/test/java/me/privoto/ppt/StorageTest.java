/*
 * Tests PinPrompt's storage on the server ServerTest runs. A PIN must outlive a restart on SQLite
 * and on MySQL, and the MySQL row must be written and then deleted by the remove command. A failed
 * write must leave cached state in use, an unknown type must fall back to SQLite, and an old
 * data.yml must be migrated and kept as a backup. An unreachable database must lock the server.
 * Storage is chosen by config lines passed to start, and a restart is server.stop() followed by
 * start again.
 */
package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import me.privoto.ppt.utils.managers.sql.DatabaseType;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class StorageTest extends ServerTest {
    /**
     * Config lines for start; brokenDatabaseLocksTheServer takes only the type line and adds a
     * port of its own.
     */
    static final String[] MYSQL = {"Type: MYSQL", "Password: pinprompt"};

    void assertPinAccepted(String name, String pin) throws Exception {
        CraftPlayer player = join(name);
        assertTrue(isAsked(player));
        enter(player, pin);
        assertFalse(isAsked(player));
    }

    @Test
    void sqliteKeepsAPinAcrossARestart() throws Exception {
        start();
        createPin("A");
        // After the restart, the PIN checked below can only come from what the first run stored.
        server.stop();
        start();
        assertPinAccepted("A", "4567");
    }

    @Test
    void mysqlStoresAndRemovesThePlayersRow() throws Exception {
        // Needs a MySQL server on localhost:3306 with database and user pinprompt; without one,
        // the test fails here.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/pinprompt", "pinprompt", "pinprompt")) {
            start(MYSQL);
            assertEquals(DatabaseType.MYSQL, PinPrompt.getInstance().getDataManager().getDatabaseType());
            // Run twice: after the restart it must find A's row, and after the remove it must find
            // none.
            PreparedStatement select = connection.prepareStatement("SELECT pin FROM pin_information WHERE uuid = ?");
            select.setString(1, server.getPlayer("A").getUniqueId().toString());
            // Clears rows left by earlier runs so they cannot decide the checks.
            connection.prepareStatement("DELETE FROM pin_information").executeUpdate();

            createPin("A");
            server.stop();
            start(MYSQL);
            assertPinAccepted("A", "4567");
            try (ResultSet row = select.executeQuery()) {
                assertTrue(row.next());
                assertEquals("4567", row.getString("pin"));
            }

            server.dispatch(server.getConsoleSender(), "pin remove A");
            // Three ticks pass so that work the command schedules has run before the query.
            server.tick(3);
            try (ResultSet row = select.executeQuery()) {
                assertFalse(row.next());
            }
        }
    }

    @Test
    void aFailedWriteKeepsWhatWasCached() throws Exception {
        start(MYSQL);
        createPin("A");
        server.getPlayer("A").addPermission("pinprompt.command.change");
        // pin_last_ip is varchar(15), too short for this address, so saving the login fails
        CraftPlayer player = join("A", "2001:db8::1");
        enter(player, "4567");
        assertTrue(saw("ERROR SETTING PLAYER INFORMATION TO DATABASE"));
        server.dispatch(player, "pin change");
        server.tick(1);
        // The prompt is up again after pin change, so the command ran from what was cached despite
        // the failed save.
        assertTrue(isAsked(player));
    }

    @Test
    void unknownTypeFallsBackToSqlite() throws Exception {
        start("Type: postgres");
        // The warning upper-cases the configured value: postgres shows as POSTGRES.
        assertTrue(saw("[WARNING] [PinPrompt] POSTGRES IS NOT A VALID DATABASE TYPE! USING DEFAULT"));
        assertEquals(DatabaseType.SQLITE, PinPrompt.getInstance().getDataManager().getDatabaseType());
    }

    @Test
    void movesAnOldDataYmlIntoTheDatabase() throws Exception {
        // The offline-mode UUIDs of A and B
        String a = UUID.nameUUIDFromBytes("OfflinePlayer:A".getBytes(StandardCharsets.UTF_8)).toString();
        String b = UUID.nameUUIDFromBytes("OfflinePlayer:B".getBytes(StandardCharsets.UTF_8)).toString();
        Files.createDirectories(folder.resolve("plugins/PinPrompt"));
        // A's PIN is a bare number and B's a quoted string, so both forms must migrate; only A has
        // a last time and IP.
        Files.write(folder.resolve("plugins/PinPrompt/data.yml"), ("player-pins:\n  " + a + ": 4567\n  " + b + ": '9876'\n"
                + "last-pin-time:\n  " + a + ": 1700000000000\nlast-pin-ip:\n  " + a + ": 127.0.0.1\n")
                .getBytes(StandardCharsets.UTF_8));
        start();
        assertTrue(saw("Step 3: Saved 2/2 players"));
        assertFalse(Files.exists(folder.resolve("plugins/PinPrompt/data.yml")));
        assertTrue(Files.exists(folder.resolve("plugins/PinPrompt/data.yml.backup")));
        // Index 1 is the last PIN time: A's 1700000000000 from data.yml comes back as text.
        assertEquals("1700000000000", PinPrompt.getInstance().getDataManager()
                .getPlayersPINInformation(UUID.fromString(a), true).get(1));
        assertPinAccepted("A", "4567");
        assertPinAccepted("B", "9876");
    }

    @Test
    void anOldDataYmlWithoutPinsIsStillMovedAside() throws Exception {
        Files.createDirectories(folder.resolve("plugins/PinPrompt"));
        Files.write(folder.resolve("plugins/PinPrompt/data.yml"), new byte[0]);
        start();
        assertTrue(saw("Step 3: Saved 0/0 players"));
        assertTrue(Files.exists(folder.resolve("plugins/PinPrompt/data.yml.backup")));
    }

    @Test
    void brokenDatabaseLocksTheServer() throws Exception {
        int closedPort;
        // Port 0 makes the system pick a free port; closing the socket at once leaves nothing
        // listening there, so the MySQL connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        start(MYSQL[0], "Port: " + closedPort);
        assertTrue(saw("ERROR GETTING CONNECTION TO DATABASE"));
        assertTrue(saw("SERVER LOCKED PLEASE FIX ERRORS AND RESTART"));
        // A null join means A was turned away, with the message checked next.
        assertNull(server.join("A", "127.0.0.1"));
        assertTrue(saw("A could not join: [PinPrompt] ERROR WHEN LOADING PLUGIN - PLEASE REPORT THIS TO AN ADMIN!"));
    }
}
