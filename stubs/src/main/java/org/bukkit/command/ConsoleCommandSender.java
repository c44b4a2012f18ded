/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.command;

import org.bukkit.Server;

/** The server console: it holds every permission and prints what it is told. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) { this.server = server; }

    @Override public void sendMessage(String message) { server.print("[console] " + message); }
    @Override public boolean hasPermission(String permission) { return true; }
    @Override public boolean isOp() { return true; }
    @Override public String getName() { return "CONSOLE"; }
}
