package me.confuser.barapi;

import org.bukkit.entity.Player;

/** Stand-in for BarAPI: prints a player's boss bar. */
public class BarAPI {

	public static void setMessage(Player p, String message, int seconds) {
		System.out.println("[" + p.getName() + "] boss bar for " + seconds + " s: " + message);
	}
}
