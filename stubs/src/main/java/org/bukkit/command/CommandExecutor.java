/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
