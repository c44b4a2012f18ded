package com.galravia.gui.buttons;

import com.galravia.gui.MenuSlot;
import com.galravia.gui.SlotType;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A slot that a Gui shows only while debug is on in the library's config.yml.
 */
public class DebugButton extends MenuSlot {
    public DebugButton(ItemStack guiItem, Consumer<InventoryClickEvent> event) {
        super(guiItem, SlotType.GUI, event);
    }
}
