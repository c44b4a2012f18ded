/*
 * Exercises the deprecated Gui: which slots it draws, how clicks reach slot events, and how the
 * debug setting in the library's config.yml changes what it shows.
 */
package com.galravia.gui;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevia.customDrop.ServerTestBase;
import com.galravia.Liba;
import com.galravia.gui.buttons.DebugButton;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

@SuppressWarnings("removal")
class GuiTest extends ServerTestBase {

    @Test
    void drawsGuiSlotsRoutesClicksAndShowsDebugButtonsInDebug() throws Exception {
        List<String> clicks = new ArrayList<>();
        // Slot 0 is typed GUI, slot 1 has no type and slot 2 is a DebugButton; only slot 0 draws
        // while debug is off.
        Gui gui = new Gui("Old", 1) {
            @Override
            public void setInventoryItems() {
                addSlot(0, new MenuSlot(new ItemStack(Material.STONE), SlotType.GUI, e -> clicks.add("stone")));
                addSlot(1, new MenuSlot(new ItemStack(Material.DIRT), null, e -> clicks.add("untyped")));
                addSlot(2, new DebugButton(new ItemStack(Material.PAPER), e -> clicks.add("debug")));
            }
        };
        // With global cancel on, the click below comes back cancelled.
        gui.setGlobalcancel(true);
        sync(() -> {
            gui.open(steve);
            return null;
        });
        assertEquals(Material.STONE, gui.getInventory().getItem(0).getType());
        assertNull(gui.getInventory().getItem(1));
        assertNull(gui.getInventory().getItem(2));
        assertTrue(click(0, LEFT));
        // Only the stone slot's event ran.
        assertEquals(List.of("stone"), clicks);

        // Turning debug on, reloading the config and reopening redraws the Gui with the debug
        // button in slot 2.
        write("config.yml", "version-notifier: true\ndebug: true\n");
        Liba.getLiba().getConfig().reload();
        sync(() -> {
            gui.open(steve);
            return null;
        });
        assertEquals(Material.PAPER, gui.getInventory().getItem(2).getType());
    }
}
