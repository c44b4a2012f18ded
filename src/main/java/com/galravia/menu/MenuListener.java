package com.galravia.menu;

import com.galravia.gui.Gui;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Hands clicks and closes to the Menu (or the deprecated Gui) that holds the top inventory.
 */
@SuppressWarnings("removal")
public class MenuListener implements Listener {

    /**
     * The global action sees every click. A click in the top inventory then goes to the top action
     * and the slot's action; any other click, outside the window included, to the bottom action.
     */
    @EventHandler
    public void click(InventoryClickEvent e) {
        InventoryHolder holder = e.getView().getTopInventory().getHolder();
        Player p = (Player) e.getWhoClicked();
        if (holder instanceof Menu menu) {
            if (menu.getGlobalAction() != null) menu.getGlobalAction().click(p, e);
            if (e.getClickedInventory() == e.getView().getTopInventory()) {
                if (menu.getTopInventoryClick() != null) menu.getTopInventoryClick().click(p, e);
                Menu.ClickAction action = menu.getClickAction(e.getRawSlot());
                if (action != null) action.click(p, e);
            } else if (menu.getBottomInventoryClick() != null) {
                menu.getBottomInventoryClick().click(p, e);
            }
        } else if (holder instanceof Gui gui) {
            gui.clickInventory(e);
        }
    }

    @EventHandler
    public void close(InventoryCloseEvent e) {
        InventoryHolder holder = e.getInventory().getHolder();
        if (holder instanceof Menu menu && menu.getCloseInventoryAction() != null) {
            menu.getCloseInventoryAction().close((Player) e.getPlayer(), e);
        } else if (holder instanceof Gui gui) {
            gui.removeViewer((Player) e.getPlayer());
        }
    }
}
