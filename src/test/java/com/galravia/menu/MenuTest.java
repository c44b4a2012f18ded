/*
 * Checks how MenuListener routes clicks and closes to a Menu's actions, how the back button swaps
 * menus, and that a Menu nothing references can be collected.
 */
package com.galravia.menu;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevia.customDrop.ServerTestBase;
import com.galravia.menu.buttons.TextButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerTestBase {

    @Test
    void clicksAndClosesReachTheMenuActions() throws Exception {
        List<String> calls = new ArrayList<>();
        Menu back = new Menu("Back", 9) {
            @Override
            public void setItems() {
            }
        };
        // The third argument is the menu the back button opens.
        Menu menu = new Menu("&aShop", 9, back) {
            @Override
            public void setItems() {
                addSlot(4, new MenuSlot(new TextButton(new ItemStack(Material.DIAMOND)), (p, e) -> calls.add("slot")));
                addBackButton(8, new ItemStack(Material.BARRIER));
            }
        };
        menu.setGlobalAction((p, e) -> calls.add("global"));
        menu.setTopInventoryClick((p, e) -> calls.add("top"));
        // Records whether the click had a clicked inventory, which tells bottom-half clicks from
        // clicks outside the window.
        menu.setBottomInventoryClick((p, e) -> calls.add("bottom " + (e.getClickedInventory() != null)));
        menu.setCloseInventoryAction((p, e) -> calls.add("close"));
        // back's title is set after construction; its "&b" still shows translated once it opens.
        back.setTitle("&bBack");
        sync(() -> {
            menu.open(steve);
            return null;
        });
        assertEquals("§aShop", steve.getOpenInventory().getTopInventory().getTitle());
        // Raw 4 is in the 9-slot top, raw 12 in the player's inventory and -999 outside the
        // window, so only the first reaches the top and slot actions.
        click(4, LEFT);
        click(12, LEFT);
        click(-999, LEFT);
        assertEquals(List.of("global", "top", "slot", "global", "bottom true", "global", "bottom false"), calls);
        calls.clear();
        // The back button's click is cancelled; opening back closes this menu, so its close action
        // fires after global and top.
        assertTrue(click(8, LEFT));
        assertSame(back, steve.getOpenInventory().getTopInventory().getHolder());
        assertEquals("§bBack", steve.getOpenInventory().getTopInventory().getTitle());
        assertEquals(List.of("global", "top", "close"), calls);
    }

    @Test
    void aMenuNothingHoldsIsReleased() throws Exception {
        // The menu is built on the main thread and only a weak reference is kept, so its
        // collection shows nothing else holds it.
        WeakReference<Menu> menu = sync(() -> new WeakReference<>(new Menu("Shop", 9) {
            @Override
            public void setItems() {
            }
        }));
        for (int i = 0; i < 50 && menu.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(menu.get());
    }
}
