/*
 * On each join, when the version-notifier config flag is on, passes operators and holders of the *
 * permission to the version checker, which either queues them or notifies them.
 */
package com.galravia.version;

import com.galravia.Liba;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class VersionListener implements Listener {
    private final VersionChecker checker;

    public VersionListener(VersionChecker checker) {
        this.checker = checker;
    }

    @EventHandler
    public void join(PlayerJoinEvent e) {
        if (!Liba.getLiba().getConfig().getBool("version-notifier")) {
            return;
        }
        if (e.getPlayer().isOp() || e.getPlayer().hasPermission("*")) {
            checker.sendMessage(e.getPlayer());
        }
    }
}
