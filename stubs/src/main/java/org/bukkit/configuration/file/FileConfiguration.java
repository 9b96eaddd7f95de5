// Stand-in for the Bukkit API (not a Minecraft server): a plug-in's settings, read by dotted paths
// from its config.yml with the defaults from its jar, kept with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values, defaults;
	private final Options options = new Options();

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public Options options() {
		return options;
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<String, Object>(defaults);
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object d = merged.get(e.getKey());
			merged.put(e.getKey(), d instanceof Map && e.getValue() instanceof Map
					? merge((Map<String, Object>) d, (Map<String, Object>) e.getValue()) : e.getValue());
		}
		return merged;
	}

	public void save(File file) throws IOException {
		DumperOptions block = new DumperOptions();
		block.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Map<String, Object> out = options.copyDefaults ? merge(defaults, values) : values;
		// The write fails when the folder is missing. Bukkit's save creates missing parent folders
		// first.
		Files.write(file.toPath(), new Yaml(block).dump(out).getBytes("UTF-8"));
	}
}
