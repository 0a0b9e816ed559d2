package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for a Bukkit server: loads plugins/*.jar, then runs the console lines that the README names. */
public class Server {

	private final File folder;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();

	public Server(File folder) {
		this.folder = folder;
		for (String name : new String[] {"world", "world_nether", "world_the_end"})
			worlds.put(name, new World(name));
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")))
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.type(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
	}

	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(folder, "plugins/" + yml.get("name"));
		for (Object name : ((Map<?, ?>) yml.get("commands")).keySet())
			commands.put(name.toString(), new Command(name.toString(), plugin));
		plugin.onEnable();
	}

	public void type(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join"))
			players.put(words[1], new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)),
					new Location(getWorld("world"), 0, 64, 0)));
		else if (words[0].equals("move"))
			getPlayer(words[1]).teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), Double.parseDouble(words[5])));
		else if (words[0].equals("as"))
			dispatch(getPlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
		else
			dispatch(new CommandSender(), words);
	}

	private void dispatch(CommandSender sender, String[] words) {
		Command command = getPluginCommand(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Only an exact, case-sensitive name is found here; Bukkit's getPlayer also matches a name
	 * prefix, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}
}
