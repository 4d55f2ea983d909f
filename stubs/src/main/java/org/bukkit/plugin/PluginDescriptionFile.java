// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml. */
public class PluginDescriptionFile {
    /**
     * Unlike Bukkit, which throws InvalidDescriptionException, this stub checks no required keys.
     */
    private final Map<String, Object> description;

    public PluginDescriptionFile(InputStream stream) {
        description = new Yaml().load(stream);
    }

    public String getName() {
        return (String) description.get("name");
    }

    public String getMain() {
        return (String) description.get("main");
    }

    public String getVersion() {
        return String.valueOf(description.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return (Map<String, Object>) description.get("commands");
    }
}
