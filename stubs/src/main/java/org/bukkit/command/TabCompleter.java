/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
