/*
 * Copies player PIN data from a legacy data.yml in the plugin data folder into the current
 * database, then renames the YAML file. Construction runs the whole migration at once when the
 * file exists. The steps are: collect the UUID keys under player-pins; build a three-value list of
 * pin, last-pin-time and last-pin-ip for each, using "Unknown" where a time or IP is missing; then
 * write each list through DataManager synchronously, reporting progress. Renaming the file to
 * data.yml.backup means a later construction finds nothing to migrate.
 */
package me.privoto.ppt.utils.managers.sql.migrations;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import me.privoto.ppt.PinPrompt;
import me.privoto.ppt.utils.StringHelper;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class _1_YML_TO_SQLITE_OR_MYSQL {

    private File oldDatabase = null;
    private FileConfiguration oldDatabaseConfig = null;

    public _1_YML_TO_SQLITE_OR_MYSQL() {
        // Only this exact file name triggers a migration.
        this.oldDatabase = new File(PinPrompt.getInstance().getDataFolder(), "data.yml");

        if (this.oldDatabase.exists()) {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.WARNING, "&cFOUND OLD DATA.YML!");
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.WARNING, "&cMIGRATING DATA TO CONFIGGED DATABASE TYPE...");
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.WARNING, "&cTHIS CAN TAKE A WHILE, PLEASE WAIT...");

            this.oldDatabaseConfig = YamlConfiguration.loadConfiguration(this.oldDatabase);

            migrateData();
        } else {
            PinPrompt.getInstance().getStringHelper().tellConsole(Level.INFO, "&aNo old database to migrate!");
        }
    }

    private void migrateData() {
        StringHelper stringHelper = PinPrompt.getInstance().getStringHelper();
        List<UUID> playersInDatabase = new ArrayList<>();

        stringHelper.tellConsole(Level.INFO, "Step 1: &aGetting all players in old database...");

        // An old file without any PINs has no player-pins section and moves no players
        if (this.oldDatabaseConfig.getConfigurationSection("player-pins") != null) {
            for (String uuid : this.oldDatabaseConfig.getConfigurationSection("player-pins").getKeys(false)) {
                // Each key must be a valid UUID string. UUID.fromString throws
                // IllegalArgumentException otherwise, and that stops the migration.
                playersInDatabase.add(UUID.fromString(uuid));
            }
        }

        stringHelper.tellConsole(Level.INFO, "Step 2: &aGetting all players information from old database...");

        Map<UUID, ArrayList<String>> playersInformationToMigrate = new HashMap<>();

        for (int i = 0; i < playersInDatabase.size(); i++) {
            ArrayList<String> personalInformation = new ArrayList<>();
            // A pin read as null here makes DataManager keep whatever value is already stored for
            // that player.
            personalInformation.add(this.oldDatabaseConfig.getString("player-pins." + playersInDatabase.get(i).toString()));
            personalInformation.add(this.oldDatabaseConfig.getString("last-pin-time." + playersInDatabase.get(i).toString()) != null ?
                    this.oldDatabaseConfig.getString("last-pin-time." + playersInDatabase.get(i).toString()) : "Unknown");
            personalInformation.add(this.oldDatabaseConfig.getString("last-pin-ip." + playersInDatabase.get(i).toString()) != null ?
                    this.oldDatabaseConfig.getString("last-pin-ip." + playersInDatabase.get(i).toString()) : "Unknown");
            playersInformationToMigrate.put(playersInDatabase.get(i), personalInformation);
        }

        stringHelper.tellConsole(Level.INFO, "Step 3: &aSaving data to new database...");

        int dataSaved = 0;
        int amountToSave = playersInformationToMigrate.size();

        stringHelper.tellConsole(Level.INFO, "Step 3: Saving &a" + "%amountToSave%&7 players"
                .replace("%amountToSave%", Integer.toString(amountToSave)));

        for (Map.Entry<UUID, ArrayList<String>> data : playersInformationToMigrate.entrySet()) {
            // The false arguments make the write synchronous and not a delete, so every row is
            // saved before the file is renamed below.
            PinPrompt.getInstance().getDataManager().setPlayersPINInformation(data.getKey(), data.getValue().get(0), data.getValue()
                    .get(1), data.getValue().get(2), false, false);
            dataSaved++;

            // Report progress roughly every tenth of the total
            if (amountToSave > 10) {
                // Example: for 25 players the step is 25 / 10 = 2, so reports appear at 2, 4, …
                // 24. The final count, 25, is left to the closing message.
                if ((dataSaved % (amountToSave / 10)) == 0 && dataSaved != amountToSave) {
                    stringHelper.tellConsole(Level.INFO, ("Step 3: Saved &a" + "%amountSaved%&7/" +
                            "&2%amountToSave%&7 players")
                                    .replace("%amountSaved%", Integer.toString(dataSaved))
                                    .replace("%amountToSave%", Integer.toString(amountToSave)));
                }
            }
        }

        stringHelper.tellConsole(Level.INFO, ("Step 3: Saved &a" + "%amountSaved%&7/" +
                "&2%amountToSave%&7 players")
                        .replace("%amountSaved%", Integer.toString(dataSaved))
                        .replace("%amountToSave%", Integer.toString(amountToSave)));

        stringHelper.tellConsole(Level.INFO, "&aBacked up data.yml incase you need it!");
        // After the rename, the constructor's exists check fails on later runs, so the migration
        // is not repeated.
        this.oldDatabase.renameTo(new File(PinPrompt.getInstance().getDataFolder(), "data.yml.backup"));

        stringHelper.tellConsole(Level.INFO, "&aFINISHED DATABASE MIGRATION!");
    }
}
