package com.caltevia.customDrop.listener;

import com.caltevia.customDrop.DropManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Gives the drops of a block a player breaks and of a mob a player kills.
 */
public class DropListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        DropManager.handler(e.getPlayer(), e.getBlock().getType(), e.getBlock().getLocation());
        if (disablesDefaultDrops(e.getBlock().getType())) {
            e.setDropItems(false);
        }
    }

    /**
     * A mob that no player killed gives nothing.
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        if (killer == null) return;
        DropManager.handler(killer, e.getEntityType(), e.getEntity().getLocation());
        if (disablesDefaultDrops(e.getEntityType())) {
            e.getDrops().clear();
        }
    }

    private static boolean disablesDefaultDrops(Object victim) {
        return DropManager.getDrops().stream().anyMatch(drop -> drop.matches(victim) && drop.isDisableDefaultDrops());
    }
}
