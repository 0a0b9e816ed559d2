/*
 * Starts the plugin: on enable it gives /meltalia to a Lobby executor that shares this instance,
 * loads config.yml, adds a default for each message and location key, and writes the file back.
 * Commands routed to this class are handled in onCommand, which serves only /vip: help with no
 * arguments, and operator-only reload and setlobby subcommands. setlobby writes the player's world
 * and coordinates into the same config that Lobby reads, so the MeltaLia.Location keys are how the
 * two classes share the lobby position.
 */
package MeltaLia;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. It registers /meltalia and answers /vip itself with help, reload and setlobby
 * subcommands.
 */
public class MeltaLia_2 extends JavaPlugin{

	/**
	 * Order matters here: reloadConfig reads the file from disk, the defaults are then registered,
	 * and copyDefaults(true) before saveConfig writes any absent key into config.yml while keys
	 * the admin already set keep their values.
	 */
	public void onEnable() {
		this.getCommand("meltalia").setExecutor(new Lobby(this));
		this.reloadConfig();
		getConfig().options().header("Please don't remove this line");
		getConfig().addDefault("MeltaLia.Messages.Prefix", "§7[§eMeltaLia§7] ");
		getConfig().addDefault("MeltaLia.Messages.Reload", "§6Successfully reloadet Plugin§7!");
		getConfig().addDefault("MeltaLia.Messages.NoPermissionsReload", "§4You don't have Permissions to reload this Plugin!");
		getConfig().addDefault("MeltaLia.Location.World", "world");
		// X, Y and Z start as the strings x, y and z; Lobby reads X equal to x as meaning no
		// position has been saved yet.
		getConfig().addDefault("MeltaLia.Location.X", "x");
		getConfig().addDefault("MeltaLia.Location.Y", "y");
		getConfig().addDefault("MeltaLia.Location.Z", "z");
		getConfig().addDefault("MeltaLia.Messages.SetLobby", "§6MeltaLia was set at your Position§7!");
		getConfig().addDefault("MeltaLia.Messages.NoPermissionsSet", "§4You don't have Permissions to set the MeltaLia!");
		getConfig().addDefault("MeltaLia.Messages.Console", "§4This command can not be executed in the console!");
		getConfig().addDefault("MeltaLia.Messages.NoLobby", "§cThe MeltaLia is not set yet§7!");
		getConfig().addDefault("MeltaLia.Messages.NoPermissionsLobby", "§cYou don't have Permissions for the MeltaLia. Please buy VIP§7!");
		getConfig().addDefault("MeltaLia.Messages.NameColor", "§7 ");
		getConfig().addDefault("MeltaLia.Messages.Welcome", "§6Welcome to the MeltaLia§7.");
		getConfig().addDefault("MeltaLia.Messages.BossBarWelcome", "§6Welcome to the MeltaLia§7.");
		getConfig().addDefault("MeltaLia.Messages.HelpHeader","§7#---- §7[§eMeltaLia§7] §7----#");
		getConfig().addDefault("MeltaLia.Messages.HelpMessage1","§7- §e/vip : §7To view the MeltaLia Help Page. §cFor all Users");
		getConfig().addDefault("MeltaLia.Messages.HelpMessage2","§7- §e/meltalia : §7For teleportation to MeltaLia. §cPermission : meltalia.use");
		getConfig().addDefault("MeltaLia.Messages.HelpMessage3","§7- §e/vip reload : §7Reloads the MeltaLia config.yml. §cOnly OP");
		getConfig().addDefault("MeltaLia.Messages.HelpMessage4","§7- §e/vip setlobby : §7Sets the position of the MeltaLia. §cOnly OP");
		getConfig().options().copyDefaults(true);
		saveConfig();
		// Prints the same text as the Prefix and Reload defaults, but hard-coded instead of read
		// from the config.
		System.out.println("§7[§eMeltaLia§7] §6Successfully reloadet Plugin§7!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Null for the console, which /vip rejects before looking at any subcommand.
		Player p = null;
		if (sender instanceof Player)
			p = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("vip")){
			if(p == null){
				sender.sendMessage(getConfig().getString("MeltaLia.Messages.Prefix") + getConfig().getString("MeltaLia.Messages.Console"));
				return true;
			}
			// Any non-empty argument list goes to the subcommand branch, and only args[0] is
			// examined, so in /vip reload now the extra word is ignored.
			if(args.length == 0){
				p.sendMessage(getConfig().getString("MeltaLia.Messages.HelpHeader"));
				p.sendMessage(getConfig().getString("MeltaLia.Messages.HelpMessage1"));
				p.sendMessage(getConfig().getString("MeltaLia.Messages.HelpMessage2"));
				p.sendMessage(getConfig().getString("MeltaLia.Messages.HelpMessage3"));
				p.sendMessage(getConfig().getString("MeltaLia.Messages.HelpMessage4"));
				return true;
			}
			else{
				if(args[0].equalsIgnoreCase("reload")){

					// Access here depends on operator status, not on a permission node as
					// /meltalia does.
					if(p.isOp()){
						// reloadConfig replaces the in-memory config with the file on disk, so
						// edits made to config.yml by hand take effect without a restart.
						this.reloadConfig();
						p.sendMessage(getConfig().getString("MeltaLia.Messages.Prefix") + getConfig().getString("MeltaLia.Messages.Reload"));
						return true;
					}
					p.sendMessage(getConfig().getString("MeltaLia.Messages.Prefix") + getConfig().getString("MeltaLia.Messages.NoPermissionsReload"));
					return true;
				}
				else{
					if(args[0].equalsIgnoreCase("setlobby")){

						if(p.isOp()){
							// The same configuration object that getConfig returns, so the sets
							// below are seen at once by Lobby.
							FileConfiguration cfg = getConfig();
							// Only the world name and x, y, z are stored. Yaw and pitch are not
							// kept, so /meltalia always faces the default direction.
							String n = p.getWorld().getName();
							double x = p.getLocation().getX();
							double y = p.getLocation().getY();
							double z = p.getLocation().getZ();
							cfg.set("MeltaLia.Location.World", n);
							// Storing doubles replaces the x, y, z placeholders, which is what
							// lets Lobby's placeholder check pass afterward.
							cfg.set("MeltaLia.Location.X", x);
							cfg.set("MeltaLia.Location.Y", y);
							cfg.set("MeltaLia.Location.Z", z);
							// Saved right away so the position survives a restart and is not lost
							// on the next /vip reload, which rereads the file.
							saveConfig();
							// Eight blank lines clear recent chat before the confirmation, as in
							// Lobby.
							p.sendMessage("                                                           ");
							p.sendMessage("                                                           ");
							p.sendMessage("                                                           ");
							p.sendMessage("                                                           ");
							p.sendMessage("                                                           ");
							p.sendMessage("                                                           ");
							p.sendMessage("                                                           ");
							p.sendMessage("                                                           ");
							p.sendMessage(getConfig().getString("MeltaLia.Messages.Prefix") + getConfig().getString("MeltaLia.Messages.SetLobby"));
							return true;
						}
						p.sendMessage(getConfig().getString("MeltaLia.Messages.Prefix") + getConfig().getString("MeltaLia.Messages.NoPermissionsSet"));
						return true;
					}
					else{
						// An unknown subcommand gets only the first help line, which points the
						// player to /vip.
						p.sendMessage(getConfig().getString("MeltaLia.Messages.HelpMessage1"));
						return true;
					}
				}
			}
		}
		// Returning false for any other command routed here lets the server show that command's
		// usage text.
		return false;
	}


}
