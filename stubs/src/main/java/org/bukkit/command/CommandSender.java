/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
    boolean isOp();
    String getName();
}
