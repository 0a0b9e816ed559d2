package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration: values under dotted paths, kept in a YAML file as nested maps. */
public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public class Options {

		private String header;
		private boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	private Object get(String path) {
		return values.getOrDefault(path, defaults.get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public void load(File file) throws IOException {
		values.clear();
		// A missing file leaves the config empty here, while Bukkit's load throws
		// FileNotFoundException.
		if (file.exists())
			read("", new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
	}

	private void read(String path, Object value) {
		if (value instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				read(path + e.getKey() + ".", e.getValue());
		else if (value != null)
			values.put(path.substring(0, path.length() - 1), value);
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<>(), root = new LinkedHashMap<>();
		if (options.copyDefaults)
			all.putAll(defaults);
		all.putAll(values);
		for (Map.Entry<String, Object> e : all.entrySet()) {
			Map<String, Object> map = root;
			String[] keys = e.getKey().split("\\.");
			for (int i = 0; i < keys.length - 1; i++)
				map = (Map<String, Object>) map.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
			map.put(keys[keys.length - 1], e.getValue());
		}
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), (header + new Yaml(dump).dump(root)).getBytes(StandardCharsets.UTF_8));
	}
}
