package com.galravia.gui;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * An item in a Gui slot, its type and the event run when it is clicked.
 */
public class MenuSlot {
    ItemStack guiItem;
    SlotType slotType;
    Consumer<InventoryClickEvent> event;

    public MenuSlot(ItemStack guiItem, SlotType slotType, Consumer<InventoryClickEvent> event) {
        this.guiItem = guiItem;
        this.slotType = slotType;
        this.event = event;
    }

    public SlotType getSlotType() {
        return slotType;
    }

    public Consumer<InventoryClickEvent> getEvent() {
        return event;
    }
}
