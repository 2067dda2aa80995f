// Stand-in for Bukkit's JavaPlugin: a plugin's description, data folder, logger and config.yml (bundled one as defaults)
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    // Handed to the constructor that runs next, as a server's plugin class loader would
    private static PluginDescriptionFile nextDescription;
    private static File nextDataFolder;
    private static Logger nextLogger;

    private final PluginDescriptionFile description = nextDescription;
    private final File dataFolder = nextDataFolder;
    private final Logger logger = nextLogger;
    private boolean enabled;
    private FileConfiguration config;

    public static JavaPlugin create(Class<?> main, PluginDescriptionFile description, File dataFolder, Logger logger)
            throws ReflectiveOperationException {
        nextDescription = description;
        nextDataFolder = dataFolder;
        nextLogger = logger;
        return (JavaPlugin) main.getDeclaredConstructor().newInstance();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Runs onEnable or onDisable; a plugin whose onEnable throws is logged and stays disabled.
     */
    public final void setEnabled(boolean enabled) {
        // Public here, where Bukkit's setEnabled is protected.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        try {
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while " + (enabled ? "enabling " : "disabling ")
                    + description.getName(), t);
            this.enabled = false;
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (defaults != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Cannot read the bundled config.yml", e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(bundled, file.toPath());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }
}
