/*
 * Top-level menu with one dirt button in slot 13 that opens the drop list; a sound plays whenever
 * the menu opens.
 */
package com.caltevia.customDrop.gui;

import com.galravia.menu.Menu;
import com.galravia.menu.MenuSlot;
import com.galravia.menu.buttons.TextButton;
import com.galravia.utils.ItemUtil;
import com.caltevia.customDrop.CustomDrop;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

public class MainMenu extends Menu {

    /**
     * The drop list is built once for each main menu, with 45 slots and this menu passed as its
     * previous menu.
     */
    DropList dropList = new DropList(CustomDrop.getPlugin().getLang().getString("gui.droplist.title"), 45, this);

    public MainMenu(String title, int size) {
        super(title, size);
        setOpenAction(e -> e.getPlayer().getWorld().playSound(e, Sound.BLOCK_GRASS_BREAK, 1, 1));
    }

    @Override
    public void setItems() {
        addSlot(13, new MenuSlot(new TextButton(ItemUtil.create(new ItemStack(Material.DIRT),
                CustomDrop.getPlugin().getLang().getString("gui.mainmenu.drop.title"), CustomDrop.getPlugin().getLang().getStringOrList("gui.mainmenu.drop.description"))), (p, e)->{
            dropList.open(p);
            // Cancelling the click keeps the player from taking the button item.
            e.setCancelled(true);
        }
        ));
    }
}
