package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender. As itself it is the console, which prints what it is sent. */
public class CommandSender {

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
