// Stand-in for the Bukkit API (not a Minecraft server): the plugin.yml of a plug-in's jar.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(ClassLoader loader) {
		yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
	}

	public String getName() { return String.valueOf(yml.get("name")); }
	public String getVersion() { return String.valueOf(yml.get("version")); }
	public String getMain() { return String.valueOf(yml.get("main")); }

	public Set<String> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? ((Map<String, ?>) commands).keySet() : Collections.<String>emptySet();
	}
}
