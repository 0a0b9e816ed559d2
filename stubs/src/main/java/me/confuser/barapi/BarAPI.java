package me.confuser.barapi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Stand-in for BarAPI: puts a message on every online player's boss bar and prints it. */
public class BarAPI {

	public static void setMessage(String message, int seconds) {
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			p.bossBar = message;
			System.out.println("[" + p.getName() + "] boss bar for " + seconds + " s: " + message);
		}
	}
}
