// Stand-in for the AuthMe plugin: the server's --authme option loads it, so the plugin manager reports it enabled
package fr.xephi.authme;

import org.bukkit.plugin.java.JavaPlugin;

public class AuthMe extends JavaPlugin {
}
