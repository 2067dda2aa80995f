// Stand-in for Bukkit's PluginDescriptionFile: what a plugin's plugin.yml says of it
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<?, ?> map;

    /**
     * No check is made here, whereas Bukkit throws InvalidDescriptionException when name, main or
     * version is missing.
     */
    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    private String get(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public String getName() {
        return get("name");
    }

    public String getMain() {
        return get("main");
    }

    public String getVersion() {
        return get("version");
    }

    public String getWebsite() {
        return get("website");
    }

    @SuppressWarnings("unchecked")
    public List<String> getSoftDepend() {
        Object value = map.get("softdepend");
        return value instanceof List ? (List<String>) value : Collections.emptyList();
    }
}
