/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click in a view; raw slots count the top inventory first, then the player's, and -999 is outside. */
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public InventoryView getView() { return view; }
    public Player getWhoClicked() { return view.getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public boolean isLeftClick() { return click.isLeftClick(); }
    public boolean isRightClick() { return click.isRightClick(); }

    /** The inventory holding the raw slot, or null for a click outside the window. */
    public Inventory getClickedInventory() {
        int topSize = view.getTopInventory().getSize();
        if (rawSlot < 0) return null;
        if (rawSlot < topSize) return view.getTopInventory();
        return rawSlot < topSize + view.getBottomInventory().getSize() ? view.getBottomInventory() : null;
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        if (clicked == null) return null;
        return clicked.getItem(clicked == view.getTopInventory() ? rawSlot : rawSlot - view.getTopInventory().getSize());
    }

    public InventoryAction getAction() {
        ItemStack item = getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return InventoryAction.NOTHING;
        if (isShiftClick()) return InventoryAction.MOVE_TO_OTHER_INVENTORY;
        return isRightClick() ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
    }
}
