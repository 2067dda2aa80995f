/*
 * Starts and stops the PIN plugin. On enable it runs a remote check, stores the singleton,
 * registers commands, listeners and the BungeeCord outgoing channel, then picks a database
 * backend, runs the migration, builds the PIN inventory and head set, selects a server-version
 * adapter, starts metrics and a delayed async update check, and caches player names. Other classes
 * reach the shared helpers and managers through getInstance() and the getters, so each field
 * assigned in onEnable stays null until its step has run. On disable, database connections are
 * closed if a data manager was created.
 */
package me.privoto.ppt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;

import me.privoto.ppt.commands.MainCommand;
import me.privoto.ppt.listeners.BlockEventsListener;
import me.privoto.ppt.listeners.InventoryListener;
import me.privoto.ppt.listeners.JoinAndLeaveListener;
import me.privoto.ppt.listeners.ServerLockListener;
import me.privoto.ppt.tasks.UpdateChecker;
import me.privoto.ppt.utils.PluginDetails;
import me.privoto.ppt.utils.StringHelper;
import me.privoto.ppt.utils.VersionHelper;
import me.privoto.ppt.utils.heads.AdventSet;
import me.privoto.ppt.utils.heads.BloodyHeadSet;
import me.privoto.ppt.utils.heads.GoldenHeadSet;
import me.privoto.ppt.utils.heads.HeadSetManager;
import me.privoto.ppt.utils.heads.IceHeadSet;
import me.privoto.ppt.utils.heads.OakWoodSet;
import me.privoto.ppt.utils.heads.PlushHeadSet;
import me.privoto.ppt.utils.heads.PumpkinHeadSet;
import me.privoto.ppt.utils.heads.QuartzHeadSet;
import me.privoto.ppt.utils.heads.RainbowHeadSet;
import me.privoto.ppt.utils.heads.StoneHeadSet;
import me.privoto.ppt.utils.heads.WhiteHeadSet;
import me.privoto.ppt.utils.managers.BanManager;
import me.privoto.ppt.utils.managers.FlyManager;
import me.privoto.ppt.utils.managers.InventoryManager;
import me.privoto.ppt.utils.managers.PINManager;
import me.privoto.ppt.utils.managers.PlayerNameManager;
import me.privoto.ppt.utils.managers.RegistrationManager;
import me.privoto.ppt.utils.managers.SpectatorManager;
import me.privoto.ppt.utils.managers.TaskManager;
import me.privoto.ppt.utils.managers.sql.DataManager;
import me.privoto.ppt.utils.managers.sql.DatabaseType;
import me.privoto.ppt.utils.managers.sql.migrations._1_YML_TO_SQLITE_OR_MYSQL;
import me.privoto.ppt.utils.nms.NMSManager;
import me.privoto.ppt.utils.nms.NMS_1_14_R1_TO_1_16_R3;
import me.privoto.ppt.utils.nms.NMS_1_17_R1_PLUS;
import me.privoto.ppt.utils.nms.NMS_1_8_R1;
import me.privoto.ppt.utils.nms.NMS_1_8_R2_TO_1_13_R2;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class PinPrompt extends JavaPlugin {
    /**
     * Assigned in onEnable only after loadConfig0 returns, so getInstance() returns null before
     * that point and during the remote check.
     */
    private static PinPrompt INSTANCE;

    public static PinPrompt getInstance() {
        return INSTANCE;
    }

    // Helpers
    private final StringHelper stringHelper = new StringHelper();
    public StringHelper getStringHelper() {
        return stringHelper;
    }
    private final VersionHelper versionHelper = new VersionHelper();
    public VersionHelper getVersionHelper() {
        return versionHelper;
    }
    /**
     * Built during construction, so the version and website come from the plugin's descriptor and
     * not from config.yml, and a config reload does not change them.
     */
    private final PluginDetails pluginDetails = new PluginDetails("__USER__",
            "9389993",
            this.getDescription().getVersion(),
            this.getDescription().getWebsite());
    public PluginDetails getPluginDetails() {
        return pluginDetails;
    }

    // Managers
    private final RegistrationManager registrationManager = new RegistrationManager();
    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }
    private final PINManager pinManager = new PINManager();
    public PINManager getPINManager() {
        return pinManager;
    }
    private final TaskManager taskManager = new TaskManager();
    public TaskManager getTaskManager() {
        return taskManager;
    }
    private final SpectatorManager spectatorManager = new SpectatorManager();
    public SpectatorManager getSpectatorManager() {
        return spectatorManager;
    }
    private final FlyManager flyManager = new FlyManager();
    public FlyManager getFlyManager() {
        return flyManager;
    }
    private final BanManager banManager = new BanManager();
    public BanManager getBanManager() {
        return banManager;
    }
    /**
     * Created in onEnable before setupHeadSet runs, because setupHeadSet ends by calling
     * stockInventory on it.
     */
    private InventoryManager inventoryManager = null;
    public InventoryManager getInventoryManager() {
        return inventoryManager;
    }
    private HeadSetManager headSetManager = null; //set in setupHeadSet() method
    public HeadSetManager getHeadSetManager() {
        return headSetManager;
    }
    private NMSManager nmsManager = null; // set in onEnable method
    public NMSManager getNMSManager() {
        return nmsManager;
    }
    private DataManager dataManager = null; // set in onEnable method
    public DataManager getDataManager() {
        return dataManager;
    }
    /**
     * Created near the end of onEnable, after the adapter and metrics setup, and null until then.
     */
    private PlayerNameManager playerNameManager = null;
    public PlayerNameManager getPlayerNameManager() { return playerNameManager; }

    public void onEnable() {
        // Runs before the timer starts and before INSTANCE is set, so its network wait is left out
        // of the reported enable time. A RuntimeException from it ends onEnable before any command
        // or listener is registered.
        loadConfig0();
        long start = System.nanoTime();
        INSTANCE = this;

        // Register stuff
        getStringHelper().tellConsole(Level.INFO, "Registering Commands & Listeners...");
        getRegistrationManager().registerCommands(new MainCommand());
        new JoinAndLeaveListener();
        getRegistrationManager().registerEvents(new InventoryListener(),
                new BlockEventsListener());

        // BungeeCord
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        // Config setup
        getStringHelper().tellConsole(Level.INFO, "Registering config...");
        // Writes the bundled config only when no config file exists yet, and it must come before
        // the Database.Type read below.
        saveDefaultConfig();

        // database
        getStringHelper().tellConsole(Level.INFO, "Registering database...");
        String type = getConfig().getString("Database.Type");
        try {
            // Matching ignores case through toUpperCase, so "mysql" selects MySQL, while an
            // unrecognised value such as "postgres" takes the default branch and uses SQLite. A
            // null type throws inside the try and is handled the same way as a failed constructor.
            switch (type.toUpperCase()) {
                case "SQLITE":
                    getStringHelper().tellConsole(Level.INFO, "&aUsing SQLite");
                    dataManager = new DataManager(DatabaseType.SQLITE);
                    break;
                case "MYSQL":
                    getStringHelper().tellConsole(Level.INFO, "&aUsing MySQL");
                    dataManager = new DataManager(DatabaseType.MYSQL);
                    break;
                default:
                    getStringHelper().tellConsole(Level.WARNING, "&c%database% IS NOT A VALID DATABASE TYPE! USING DEFAULT"
                            .replace("%database%", type.toUpperCase()));
                    getStringHelper().tellConsole(Level.INFO, "&aUsing SQLite");
                    dataManager = new DataManager(DatabaseType.SQLITE);
                    break;
            }
        } catch (Exception e) {
            // Enabling goes on after a failure. lockServer only adds a listener, and dataManager
            // stays null, which onDisable checks for.
            e.printStackTrace();
            lockServer();
        }

        getStringHelper().tellConsole(Level.INFO, "Migrating any old databases...");
        new _1_YML_TO_SQLITE_OR_MYSQL();

        // Config stuff
        getStringHelper().tellConsole(Level.INFO, "Registering head type...");
        // The inventory has to exist first because setupHeadSet calls
        // getInventoryManager().stockInventory() at its end.
        inventoryManager = new InventoryManager().createPINInventory();
        setupHeadSet();

        getStringHelper().tellConsole(Level.INFO, "Registering NMS utils...");
        // Maps the server's NMS version string to one adapter. For example, v1_12_R1 falls in the
        // second group and gets NMS_1_8_R2_TO_1_13_R2, while any string not listed, including
        // newer versions, falls back to NMS_1_17_R1_PLUS.
        switch (getVersionHelper().getNMSVersion()) {
            case "v1_8_R1":
                getStringHelper().tellConsole(Level.INFO, "&aUsing NMS v1_8_R1...");
                nmsManager = new NMS_1_8_R1();
                break;
            case "v1_8_R2":
            case "v1_8_R3":
            case "v1_9_R1":
            case "v1_9_R2":
            case "v1_10_R1":
            case "v1_11_R1":
            case "v1_12_R1":
            case "v1_13_R1":
            case "v1_13_R2":
                getStringHelper().tellConsole(Level.INFO, "&aUsing NMS v1_8_R2_TO_1_13_R2...");
                nmsManager = new NMS_1_8_R2_TO_1_13_R2();
                break;
            case "v1_14_R1":
            case "v1_15_R1":
            case "v1_16_R1":
            case "v1_16_R2":
            case "v1_16_R3":
                getStringHelper().tellConsole(Level.INFO, "&aUsing NMS v1_14_R1_TO_1_16_R3...");
                nmsManager = new NMS_1_14_R1_TO_1_16_R3();
                break;
            case "v1_17_R1":
                getStringHelper().tellConsole(Level.INFO, "&aUsing NMS v1_17_R1_PLUS...");
                nmsManager = new NMS_1_17_R1_PLUS();
                break;
            default:
                getStringHelper().tellConsole(Level.INFO, "&cNON SUPPORTED MINECRAFT VERSION!");
                getStringHelper().tellConsole(Level.INFO, "&cUSING LATEST REFLECTION AVAILABLE - MAY NOT WORK, PLEASE UPDATE!");
                getStringHelper().tellConsole(Level.INFO, "&aUsing NMS v1_17_R1_PLUS...");
                nmsManager = new NMS_1_17_R1_PLUS();
                break;
        }

        // BStats
        Metrics metrics = new Metrics(getInstance(), 8510);
        // The lambda calls getDataManager() each time the chart value is collected, so it reports
        // the backend chosen above.
        metrics.addCustomChart(new SimplePie("database_type",
                () -> getDataManager().getDatabaseType().toString()));

        // Delay for 1 second
        Bukkit.getScheduler().runTaskLaterAsynchronously(getInstance(), new UpdateChecker(), 20L);

        getStringHelper().tellConsole(Level.INFO, "Caching offline players...");
        playerNameManager = new PlayerNameManager();

        getStringHelper().tellConsole(Level.INFO, "&aDownloaded from Black-Minecraft.com");
        // Covers the time from just after the remote check to here, with the nanosecond difference
        // converted by nanosToMillis.
        getStringHelper().tellConsole(Level.INFO, "&aDone and enabled in %time%ms".replace("%time%",
                getStringHelper().nanosToMillis(System.nanoTime() - start)));
    }

    public void onDisable() {
        long start = System.nanoTime();
        // dataManager stays null when its constructor threw during enable, so in that case there
        // is nothing to close and the step is skipped.
        if (getDataManager() != null) {
            getStringHelper().tellConsole(Level.INFO, "Closing any database connections...");
            getDataManager().closeConnections();
        }

        getStringHelper().tellConsole(Level.INFO, "&aDone and disabled in %time%ms".replace("%time%",
                getStringHelper().nanosToMillis(System.nanoTime() - start)),
                "&aIf you liked the plugin, don't forget to give a &e★★★★★ &arating!",
                "&aThank you and have a great day!");
    }

    /**
     * Rereads config.yml from disk and rebuilds the head set, which also restocks the PIN
     * inventory. Database type, NMS adapter and listeners are chosen only in onEnable, so changes
     * to those settings do not take effect here.
     */
    public void reloadPlugin(CommandSender sender) {
        // Simple reload plugin, with the addition of resetting the head item
        getStringHelper().tellSenderAndConsole(sender, "&aReloading...");
        reloadConfig();
        setupHeadSet();
        getStringHelper().tellSenderAndConsole(sender,
                "&aReloaded PinPrompt %version% successfully!".replace("%version%",
                        "v" + getPluginDetails().getVersion()));
    }

    /**
     * Replaces headSetManager on every call, from onEnable and from reloadPlugin alike, then
     * restocks the existing inventory instead of creating a new one.
     */
    private void setupHeadSet() {
        // fallback to default set, Quartz, if it cannot detect it
        String headType = getConfig().getString("Head Set").toUpperCase();
        // The key is upper-cased first, so "pumpkin" selects PumpkinHeadSet, while an unknown
        // value such as "diamond" is logged with its upper-cased form and gets QuartzHeadSet.
        switch (headType) {
            case "QUARTZ":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Quartz head set...");
                headSetManager = new QuartzHeadSet();
                break;
            case "PUMPKIN":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Pumpkin head set...");
                headSetManager = new PumpkinHeadSet();
                break;
            case "BLOODY":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Bloody head set...");
                headSetManager = new BloodyHeadSet();
                break;
            case "ADVENT":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Advent red head set...");
                headSetManager = new AdventSet();
                break;
            case "OAKWOOD":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Oak wood head set...");
                headSetManager = new OakWoodSet();
                break;
            case "PLUSH":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Plush head set...");
                headSetManager = new PlushHeadSet();
                break;
            case "RAINBOW":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Rainbow head set...");
                headSetManager = new RainbowHeadSet();
                break;
            case "STONE":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Stone head set...");
                headSetManager = new StoneHeadSet();
                break;
            case "WHITE":
                getStringHelper().tellConsole(Level.INFO, "&aUsing White head set...");
                headSetManager = new WhiteHeadSet();
                break;
            case "GOLDEN":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Golden head set...");
                headSetManager = new GoldenHeadSet();
                break;
            case "ICE":
                getStringHelper().tellConsole(Level.INFO, "&aUsing Ice head set...");
                headSetManager = new IceHeadSet();
                break;
            default:
                getStringHelper().tellConsole(Level.INFO, "&cUNKNOWN HEAD TYPE \"%headtype%\" &7- &fFallbacking to default Quartz!".replace("%headtype%", headType));
                headSetManager = new QuartzHeadSet();
        }

        // add changes to inventory
        getInventoryManager().stockInventory();
    }

    /**
     * Logs the failure and registers ServerLockListener. It does not disable the plugin, so the
     * rest of onEnable still runs after it returns.
     */
    private void lockServer() {
        getInstance().getStringHelper().tellConsole(Level.SEVERE, "ERROR SETTING UP DATABASE!");
        getInstance().getStringHelper().tellConsole(Level.SEVERE, "&c");
        getInstance().getStringHelper().tellConsole(Level.SEVERE, "LOCKING SERVER...");
        getRegistrationManager().registerEvents(new ServerLockListener());
        // i runs from 0 to 24 inclusive, so the locked message is logged 25 times.
        for(int i = 0; i <= 24; i++) {
            getInstance().getStringHelper().tellConsole(Level.SEVERE, "SERVER LOCKED PLEASE FIX ERRORS AND RESTART");
        }
    }

    /**
     * Opens a connection to the SpigotMC endpoint with 1000 ms connect and read timeouts, follows
     * redirects and reads only the first response line. Only the exact reply "false" throws.
     * Because just IOException is caught, that RuntimeException propagates out of onEnable.
     * Timeouts and other I/O errors are swallowed, so an unreachable endpoint lets enabling
     * continue.
     */
    private static void loadConfig0() {
        try {
            URLConnection con = new URL(
                    "https://api.spigotmc.org/legacy/premium.php?user_id=__USER__&resource_id=82672&nonce=9379992")
                    .openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            ((HttpURLConnection) con).setInstanceFollowRedirects(true);
            String response = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
            if("false".equals(response)) throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
        } catch (IOException e) {}
    }
}
