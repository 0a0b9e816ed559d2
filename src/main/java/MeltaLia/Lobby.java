/*
 * Handles the /meltalia command: a player sender with meltalia.use is moved to the coordinates
 * that /vip setlobby wrote into the plugin's config, then greeted in chat and on a boss bar. All
 * texts and the target are read from the config of the MeltaLia_2 instance given to the
 * constructor, so changes made by setlobby or reload apply on the next call. Every branch returns
 * true, so the server never prints the command's usage text.
 */
package MeltaLia;

import me.confuser.barapi.BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor for /meltalia. It teleports a player holding meltalia.use to the location stored under
 * MeltaLia.Location.
 */
public class Lobby implements CommandExecutor {

	/**
	 * Plugin whose config holds the messages and the saved location; it is read again on every
	 * call and nothing is cached here.
	 */
	private MeltaLia_2 plugin;

	public Lobby(MeltaLia_2 plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Stays null for the console and other non-player senders, which the null check below
		// turns away with the Console message.
		Player p = null;
		if (sender instanceof Player)
			p = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("meltalia")) {

			if (p == null) {
				sender.sendMessage(plugin.getConfig().getString("MeltaLia.Messages.Prefix") + plugin.getConfig().getString("MeltaLia.Messages.Console"));
				return true;
			}

			if (p.hasPermission("meltalia.use")) {
				// X keeps its placeholder "x" until /vip setlobby is run.
				if (plugin.getConfig().getString("MeltaLia.Location.X").equals("x")) {
					p.sendMessage(plugin.getConfig().getString("MeltaLia.Messages.Prefix") + plugin.getConfig().getString("MeltaLia.Messages.NoLobby"));
					return true;
				}
				// The world is resolved by its stored name at call time, from the same key
				// setlobby writes.
				World w = Bukkit.getServer().getWorld(plugin.getConfig().getString("MeltaLia.Location.World"));
				// Coordinates are read as doubles; after setlobby at x 120.5, y 64.0, z -30.25 the
				// Location built below has exactly those values.
				double x = plugin.getConfig().getDouble("MeltaLia.Location.X");
				double y = plugin.getConfig().getDouble("MeltaLia.Location.Y");
				double z = plugin.getConfig().getDouble("MeltaLia.Location.Z");
				Location loc = new Location(w, x, y, z);
				p.teleport(loc);
				// Eight blank lines push earlier chat up so the welcome line that follows stands
				// apart.
				p.sendMessage("                                                           ");
				p.sendMessage("                                                           ");
				p.sendMessage("                                                           ");
				p.sendMessage("                                                           ");
				p.sendMessage("                                                           ");
				p.sendMessage("                                                           ");
				p.sendMessage("                                                           ");
				p.sendMessage("                                                           ");
				p.sendMessage(plugin.getConfig().getString("MeltaLia.Messages.Prefix") + plugin.getConfig().getString("MeltaLia.Messages.Welcome") + plugin.getConfig().getString("MeltaLia.Messages.NameColor") + p.getName());
				// The boss bar shows the same layout as the chat greeting but with the
				// BossBarWelcome text, and BarAPI keeps it up for 5 seconds.
				BarAPI.setMessage(p, plugin.getConfig().getString("MeltaLia.Messages.Prefix") + plugin.getConfig().getString("MeltaLia.Messages.BossBarWelcome") + plugin.getConfig().getString("MeltaLia.Messages.NameColor") + p.getName(), 5);
				return true;
			}
			// Reached only by players who lack meltalia.use.
			p.sendMessage(plugin.getConfig().getString("MeltaLia.Messages.Prefix") + plugin.getConfig().getString("MeltaLia.Messages.NoPermissionsLobby"));
			return true;
		}
		// Reached only when this executor receives a command other than meltalia; it reuses the
		// Console text.
		sender.sendMessage(plugin.getConfig().getString("MeltaLia.Messages.Prefix") + plugin.getConfig().getString("MeltaLia.Messages.Console"));
		return true;
	}

}
