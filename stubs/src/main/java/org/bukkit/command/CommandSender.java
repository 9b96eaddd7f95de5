// Stand-in for the Bukkit API (not a Minecraft server): whoever can type a command and read a reply.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
