package com.caltevia.customDrop.gui;

import com.galravia.menu.Menu;
import com.galravia.menu.MenuSlot;
import com.galravia.menu.buttons.TextButton;
import com.galravia.utils.ItemUtil;
import com.caltevia.customDrop.CustomDrop;
import com.caltevia.customDrop.DropManager;
import com.caltevia.customDrop.drop.BlockDrop;
import com.caltevia.customDrop.drop.Drop;
import com.caltevia.customDrop.drop.MobDrop;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class DropList extends Menu {

    HashMap<UUID, RewardMenu> rewardMenuList = new HashMap<>();

    public DropList(String title, int size, Menu menu) {
        super(title, size, menu);
    }

    @Override
    public void setItems() {
        for (int i = 0; i < DropManager.getDrops().size(); i++){
            // Only indices 0 to 18 get a slot, so the menu shows at most 19 drops and the rest are
            // skipped.
            if (i > 18) continue;
            Drop drop = DropManager.getDrops().get(i);
            ItemStack icon = null;
            if (drop instanceof MobDrop mobDrop){
                // The icon is the entity's spawn egg, looked up by name: ZOMBIE becomes
                // ZOMBIE_SPAWN_EGG. An entity with no spawn egg gets a spawner.
                icon = ItemUtil.create(new ItemStack(Objects.requireNonNullElse(Material.getMaterial(mobDrop.getEntity().name().toUpperCase() + "_SPAWN_EGG"), Material.SPAWNER)), CustomDrop.getPlugin().getLang().getString("gui.droplist.mob.title")
                        .replace("{entityname}", ItemUtil.getMaterialName(mobDrop.getEntity().name())),
                        CustomDrop.getPlugin().getLang().getStringOrList("gui.droplist.mob.description"));
            }
            if (drop instanceof BlockDrop blockDrop){
                icon = ItemUtil.create(new ItemStack(blockDrop.getTargetBlock()), CustomDrop.getPlugin().getLang().getString("gui.droplist.block.title")
                        .replace("{itemname}", ItemUtil.getMaterialName(blockDrop.getTargetBlock().name())),
                        CustomDrop.getPlugin().getLang().getStringOrList("gui.droplist.block.description"));
            }
            addSlot(i, new MenuSlot(new TextButton(icon), (p, e) -> {
                // Every click opens the reward menu first. On a shift-right-click the drop is then
                // removed and this list is reopened over it; reopening closes the reward menu, which
                // saves the drop, so it is removed from the storage and saved after that.
                new RewardMenu(CustomDrop.getPlugin().getLang().getString("gui.rewards.title"), 27, drop, this).open(p);
                if(e.isShiftClick() && e.isRightClick()){
                    DropManager.remove(drop);
                    open(p);
                    CustomDrop.getPlugin().getStorage().remove(drop);
                    CustomDrop.getPlugin().getStorage().save();
                }
                e.setCancelled(true);
            }));
        }

        // In a 9-wide inventory, size-5 is the middle of the bottom row and size-9 is its left
        // end. For 45 slots these are 40 and 36.
        addSlot(getInventory().getSize()-5, new MenuSlot(new TextButton(ItemUtil.create(new ItemStack(Material.PAPER), CustomDrop.getPlugin().getLang().getString("gui.droplist.help.title"),
                CustomDrop.getPlugin().getLang().getStringOrList("gui.droplist.help.description"))),  (p, e) -> {
            e.setCancelled(true);
        }));
        addBackButton(getInventory().getSize()-9, ItemUtil.create(new ItemStack(Material.BARRIER), CustomDrop.getPlugin().getLang().getString("gui.button.back")));
    }
}
