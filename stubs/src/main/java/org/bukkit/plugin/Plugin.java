// Stand-in for Bukkit's Plugin: what the server and bStats ask of any plugin
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();
}
