/*
 * Stores each player's PIN, last PIN time and last PIN IP in a pin_information table, backed
 * either by one local SQLite file or by a pooled MySQL source, as chosen at construction. Reads go
 * through a per-UUID cache of three-string lists in that order, with "Unknown" filling any missing
 * value. Writes merge blank arguments with the cached values, upsert the row and then refresh the
 * cache. Deletes remove the row and the cache entry. Every method gets its connection from
 * getConnection, which reuses a single SQLite connection or borrows one from the pool.
 */
package me.privoto.ppt.utils.managers.sql;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.annotation.Nullable;

import me.privoto.ppt.PinPrompt;
import com.zaxxer.hikari.HikariDataSource;

import org.bukkit.Bukkit;

public class DataManager {

    /**
     * Each value is a list of exactly three entries: pin, last time, last IP. The list a cache hit
     * returns is the stored instance itself.
     */
    private final Map<UUID, ArrayList<String>> cachedPlayerInformation = new ConcurrentHashMap<>();
    /**
     * Set only for MYSQL.
     */
    private HikariDataSource hikari;
    /**
     * Set only for SQLITE.
     */
    private File databaseFile;
    /**
     * The shared SQLite connection, reopened by getConnection whenever it is closed.
     */
    private Connection connection;

    private final DatabaseType databaseType;

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public DataManager(DatabaseType type) {
        this.databaseType = type;

        // createDatabase must run first, because createTables calls getConnection, which needs
        // databaseFile or hikari to be set.
        createDatabase();
        createTables();
    }

    private void createDatabase() {
        if (this.databaseType.equals(DatabaseType.SQLITE)) {
            try {
                // Loads the SQLite JDBC driver. A failure is only logged, and setup continues.
                Class.forName("org.sqlite.JDBC");
            } catch (ClassNotFoundException e) {
                PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR SETTING UP JDBC DRIVER");
                e.printStackTrace();
            }

            // The file lives in the plugin data folder and is created empty if absent. SQLite
            // fills in its structure on first connection.
            this.databaseFile = new File(PinPrompt.getInstance().getDataFolder().getAbsolutePath(), "data.db");
            if (!this.databaseFile.exists()) {
                try {
                    this.databaseFile.createNewFile();
                } catch (IOException e) {
                    PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR CREATING LOCAL DATABASE");
                    e.printStackTrace();
                }
            }
        } else if (this.databaseType.equals(DatabaseType.MYSQL)) {
            this.hikari = new HikariDataSource();

            // Each Database key must be set, because String.replace throws NullPointerException
            // when the replacement is null.
            hikari.setJdbcUrl("jdbc:mysql://%ip%:%port%/%database%?allowPublicKeyRetrieval=true&useSSL=%ssl%"
                    .replace("%ip%", PinPrompt.getInstance().getConfig().getString("Database.IP"))
                    .replace("%port%", PinPrompt.getInstance().getConfig().getString("Database.Port"))
                    .replace("%database%", PinPrompt.getInstance().getConfig().getString("Database.Database"))
                    .replace("%ssl%", PinPrompt.getInstance().getConfig().getString("Database.SSL")));

            hikari.setUsername(PinPrompt.getInstance().getConfig().getString("Database.Username"));
            hikari.setPassword(PinPrompt.getInstance().getConfig().getString("Database.Password"));

            // Waits at most 15000 ms, which is 15 s, for a pooled connection.
            hikari.setConnectionTimeout(15000);
            hikari.setMaximumPoolSize(PinPrompt.getInstance().getConfig().getInt("Database.Maximum Pool Size"));
        }
    }

    private void createTables() {
        // uuid is varchar(36), the length of UUID.toString(), and it is the primary key that
        // REPLACE INTO relies on for upserts.
        String sql = "CREATE TABLE IF NOT EXISTS pin_information (" +
                "`uuid` varchar(36) NOT NULL," +
                "`pin` varchar(8) NOT NULL," +
                "`pin_last_time` varchar(19) NOT NULL," +
                "`pin_last_ip` varchar(15) NOT NULL," +
                "PRIMARY KEY (`uuid`));";

        // With SQLite, try-with-resources closes the shared connection here, so the next
        // getConnection call opens a new one.
        try (Connection con = getConnection();
             Statement stmt = con.createStatement()) {

            stmt.executeUpdate(sql);

            stmt.close();
        } catch (SQLException e) {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR CREATING DATABASE TABLES");
            e.printStackTrace();
        }
    }

    public Connection getConnection() {
        if (this.databaseType.equals(DatabaseType.SQLITE)) {
            try {
                // The isClosed check is needed because callers close the shared connection after
                // each use.
                if (connection == null || connection.isClosed()) {
                    connection = DriverManager.getConnection("jdbc:sqlite:" + this.databaseFile.getAbsolutePath());
                }
            } catch (SQLException e) {
                PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR GETTING CONNECTION TO DATABASE");
                e.printStackTrace();
                return null;
            }

            return connection;
        } else if (this.databaseType.equals(DatabaseType.MYSQL)) {
            try {
                return this.hikari.getConnection();
            } catch (SQLException e) {
                PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR GETTING CONNECTION TO DATABASE");
                e.printStackTrace();
                return null;
            }
        }

        // Reached only for a type that neither branch handles.
        return null;
    }

    /**
     * Unless bypassCache is true, a cached entry is returned without touching the database.
     * Otherwise the row is read and the result, defaults included, is cached.
     */
    public ArrayList<String> getPlayersPINInformation(UUID uniqueId, boolean bypassCache) {

        if (!bypassCache && this.cachedPlayerInformation.containsKey(uniqueId)) {
            return this.cachedPlayerInformation.get(uniqueId);
        }

        // These defaults are what gets returned and cached when no row exists or the query fails.
        ArrayList<String> pinInformation = new ArrayList<>(Arrays.asList("Unknown", "Unknown", "Unknown"));
        try (Connection con = getConnection();
             PreparedStatement ps = con.prepareStatement("SELECT * FROM pin_information WHERE uuid = '%uuid%';".replace("%uuid%", uniqueId.toString()))) {

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                // Each column that is null stays "Unknown".
                if (rs.getString("uuid").equalsIgnoreCase(uniqueId.toString())) {
                    pinInformation.set(0, rs.getString("pin") != null ? rs.getString("pin") : "Unknown");
                    pinInformation.set(1, rs.getString("pin_last_time") != null ? rs.getString("pin_last_time") : "Unknown");
                    pinInformation.set(2, rs.getString("pin_last_ip") != null ? rs.getString("pin_last_ip") : "Unknown");
                }
            }

            ps.close();
            rs.close();
            con.close();
        } catch (SQLException e) {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR GETTING PLAYER INFORMATION " +
                    "FROM DATABASE");
            e.printStackTrace();
        }

        // Even a failed read caches "Unknown" values, so later non-bypassing reads return them
        // until the entry is replaced.
        updatePlayersCache(uniqueId, pinInformation);

        return pinInformation;
    }

    /**
     * With runAsync the work runs on a Bukkit async thread and this call returns at once. With
     * delete set, the three value arguments are ignored and the player's row is removed.
     */
    public void setPlayersPINInformation(UUID uniqueId, @Nullable String pin, @Nullable String pinLastTime, @Nullable String pinLastIP, boolean runAsync, boolean delete) {
        if (runAsync) {
            Bukkit.getScheduler().runTaskAsynchronously(PinPrompt.getInstance(), () -> {
                if (delete) {
                    removePlayerFromDatabase(uniqueId);
                } else {
                    setPlayersPINInformation(uniqueId, pin, pinLastTime, pinLastIP);
                }
            });
        } else {
            if (delete) {
                removePlayerFromDatabase(uniqueId);
            } else {
                setPlayersPINInformation(uniqueId, pin, pinLastTime, pinLastIP);
            }
        }
    }

    private void setPlayersPINInformation(UUID uniqueId, @Nullable String pin, @Nullable String pinLastTime, @Nullable String pinLastIP) {
        // Reads through the cache. The stored values fill in for any argument that is null or
        // blank.
        ArrayList<String> previousInformation = getPlayersPINInformation(uniqueId, false);
        ArrayList<String> newInformation = new ArrayList<>();

        try (Connection con = getConnection();
             PreparedStatement ps = con.prepareStatement("REPLACE INTO pin_information (uuid,pin,pin_last_time,pin_last_ip) VALUES(?,?,?,?)")) {

            // Missing or blank values keep what is already stored
            String pinEntry = pin == null || pin.trim().isEmpty() ? previousInformation.get(0) : pin;
            // Example: if the stored list is ["1234","Unknown","Unknown"] and the call passes pin
            // null, time "t" and IP " ", the row becomes "1234","t","Unknown".
            String pinLastTimeEntry = pinLastTime == null || pinLastTime.trim().isEmpty() ? previousInformation.get(1) : pinLastTime;
            String pinLastIPEntry = pinLastIP == null || pinLastIP.trim().isEmpty() ? previousInformation.get(2) : pinLastIP;

            ps.setString(1, uniqueId.toString());
            ps.setString(2, pinEntry);
            ps.setString(3, pinLastTimeEntry);
            ps.setString(4, pinLastIPEntry);

            // REPLACE INTO inserts the row or overwrites the existing row with the same uuid.
            ps.executeUpdate();

            newInformation.add(pinEntry);
            newInformation.add(pinLastTimeEntry);
            newInformation.add(pinLastIPEntry);

            ps.close();
            con.close();
        } catch (SQLException e) {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR SETTING PLAYER INFORMATION " +
                    "TO DATABASE");
            e.printStackTrace();
            // The cache keeps what was read before the failed write
            return;
        }

        // Runs only after a successful write, so the cache matches the stored row.
        updatePlayersCache(uniqueId, newInformation);
    }

    private void removePlayerFromDatabase(UUID uniqueId) {
        try (Connection con = getConnection();
             PreparedStatement ps = con.prepareStatement("DELETE FROM pin_information WHERE uuid = \"" + uniqueId.toString() + "\"")) {

            ps.executeUpdate();

            ps.close();
            con.close();
        } catch (SQLException e) {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR REMOVE PLAYER FROM DATABASE");
            e.printStackTrace();
        }

        // The cache entry is dropped whether or not the delete succeeded, so the next read goes to
        // the database.
        removePlayerFromCache(uniqueId);
    }

    /**
     * A null list forces a fresh database read, which caches its own result. Any other list is
     * stored as given.
     */
    public void updatePlayersCache(UUID uniqueId, @Nullable ArrayList<String> information) {
        if (information == null) {
            this.cachedPlayerInformation.put(uniqueId, getPlayersPINInformation(uniqueId, true));
        } else {
            this.cachedPlayerInformation.put(uniqueId, information);
        }
    }

    public void removePlayerFromCache(UUID uniqueId) {
        this.cachedPlayerInformation.remove(uniqueId);
    }

    /**
     * Closes whichever backend was set up. Meant for shutdown, after which getConnection works
     * again only for SQLite.
     */
    public void closeConnections() {
        try {
            if (connection != null) {
                connection.close();
            }
            if (hikari != null) {
                hikari.close();
            }
        } catch (SQLException e) {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR CLOSING CONNECTIONS");
            e.printStackTrace();
        }
    }
}
