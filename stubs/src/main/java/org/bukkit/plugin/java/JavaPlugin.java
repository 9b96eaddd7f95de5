// Stand-in for the Bukkit API (not a Minecraft server): the base of a plug-in. Its settings work
// from the constructor on: the jar's config.yml gives the defaults, plugins/<name>/config.yml the values.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader());
	private final File dataFolder = new File(Bukkit.getServer().pluginsFolder, description.getName());
	private FileConfiguration config;

	private static Map<String, Object> read(InputStream in) throws IOException {
		if (in == null) {
			return new LinkedHashMap<String, Object>();
		}
		try {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		} finally {
			in.close();
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try {
				config = new FileConfiguration(read(file.exists() ? new FileInputStream(file) : null),
						read(getClass().getClassLoader().getResourceAsStream("config.yml")));
			} catch (IOException e) {
				// Bukkit logs an unreadable config.yml and goes on, but this stub throws.
				throw new IllegalStateException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// A failed save is only printed here, while Bukkit logs it through the plug-in's
			// logger.
			e.printStackTrace();
		}
	}

	public Server getServer() { return Bukkit.getServer(); }
	public PluginDescriptionFile getDescription() { return description; }
	public void onEnable() {}
	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
