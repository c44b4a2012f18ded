/*
 * Lists one drop's rewards and edits them in place. Shift-left-clicking an item in the player's
 * own inventory adds it as a new reward, and clicks on a reward change its chance or remove it.
 * Each change reopens the menu so that setItems redraws the slots. Closing the menu saves the drop
 * to the plugin storage.
 */
package com.caltevia.customDrop.gui;

import com.galravia.menu.Menu;
import com.galravia.menu.MenuSlot;
import com.galravia.menu.buttons.TextButton;
import com.galravia.utils.ItemUtil;
import com.caltevia.customDrop.CustomDrop;
import com.caltevia.customDrop.drop.Drop;
import com.caltevia.customDrop.drop.Reward;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class RewardMenu extends Menu {

    Drop drop;

    public RewardMenu(String title, int size, Drop drop, Menu previousMenu) {
        super(title, size, previousMenu);
        this.drop = drop;

        // These handlers use the drop passed to the constructor, not the field, so setDrop changes
        // only what setItems lists.
        setBottomInventoryClick((p, e) ->{
            // Clicks outside any inventory return early, and every other click is cancelled at the
            // end.
            if (e.getClickedInventory() == null) return;
            if(e.isShiftClick() && e.isLeftClick()){
                var item = e.getCurrentItem();
                if (item != null && item.getType() != Material.AIR){
                    // New rewards start at a 0.2 chance, shown as 20.0 in the chance lore.
                    drop.addReward(new Reward(item, 0.2));
                    open(p);
                }
            }
            e.setCancelled(true);
        });
        setCloseInventoryAction((p, e) -> CustomDrop.getPlugin().getStorage().save(drop));
    }

    public void setDrop(Drop drop){
        this.drop = drop;
    }

    @Override
    public void setItems() {
        for (int i = 0; i < drop.getRewards().size(); i++){
            Reward rw = drop.getRewards().get(i);
            // The icon is a new ItemStack built from the reward item, with lore added where
            // {chance} is the chance as a percentage with one decimal, so 0.35 shows as 35.0.
            addSlot(i, new MenuSlot(new TextButton(ItemUtil.addLore(new ItemStack(rw.getItem()), CustomDrop.getPlugin().getLang().getStringOrList("gui.rewards.items.description",
                    Map.of("{chance}", String.format("%.1f", rw.getChance() * 100))))),

                    (p, e) -> {
                        if(e.isShiftClick() && e.isRightClick()){
                            drop.getRewards().remove(rw);
                            open(p);
                        }
                        // Each click moves the chance by 0.01 while keeping it between 0 and 1. A
                        // shift-right-click also passes the right-click check, so after the reward
                        // is removed its chance is lowered too and the menu is reopened again.
                        if(e.isLeftClick()){
                            rw.addChance(0.01);
                            open(p);
                        }
                        if(e.isRightClick()){
                            rw.reduceChance(0.01);
                            open(p);
                        }
                        e.setCancelled(true);
                    }));
        }

        // With the 27 slots DropList gives this menu, the help item sits in slot 22 and the back
        // button in slot 18.
        addSlot(getInventory().getSize()-5, new MenuSlot(new TextButton(ItemUtil.create(new ItemStack(Material.PAPER), CustomDrop.getPlugin().getLang().getString("gui.rewards.help.title"),
                CustomDrop.getPlugin().getLang().getStringOrList("gui.rewards.help.description"))),  (p, e) -> {
            e.setCancelled(true);
        }));

        addBackButton(getInventory().getSize()-9, ItemUtil.create(new ItemStack(Material.BARRIER), CustomDrop.getPlugin().getLang().getString("gui.button.back")));
    }
}
