/*
 * Checks ItemUtil's item helpers on stub Bukkit items: material names, creating and renaming with
 * colour codes, lore, glow, and durability damage.
 */
package com.galravia.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ItemUtilTest {

    @Test
    void namesRenamesLoreAndGlow() {
        assertEquals("Diamond sword", ItemUtil.getMaterialName("DIAMOND_SWORD"));
        assertEquals("Stone", ItemUtil.getMaterialName("STONE"));
        ItemStack paper = ItemUtil.create(new ItemStack(Material.PAPER), "&eTip", "&7a", "", "b");
        // The empty lore line passed to create is dropped, and "&7" becomes the section-sign
        // colour code.
        assertEquals(List.of("§7a", "b"), paper.getItemMeta().getLore());
        ItemUtil.rename(paper, "#FF0000Red");
        // A #RRGGBB prefix becomes §x followed by each of its six digits, each marked with §.
        assertEquals("§x§F§F§0§0§0§0Red", paper.getItemMeta().getDisplayName());
        // Creating from AIR must not fail, and the result still has no meta.
        assertNull(ItemUtil.create(new ItemStack(Material.AIR), "&eAir").getItemMeta());
        ItemUtil.setGlow(paper, true);
        // Glow is a hidden Luck enchantment at level 1, and turning glow off removes it.
        assertEquals(1, paper.getEnchantmentLevel(Enchantment.LUCK));
        assertEquals(Set.of(ItemFlag.HIDE_ENCHANTS), paper.getItemMeta().getItemFlags());
        ItemUtil.setGlow(paper, false);
        assertEquals(0, paper.getEnchantmentLevel(Enchantment.LUCK));
    }

    @Test
    void damageItemWithUnbreakingAndBreakLower() {
        ItemStack worn = new ItemStack(Material.DIAMOND_PICKAXE, 2);
        ItemUtil.damageItem(worn, 1560, false);
        assertEquals(1560, ItemUtil.getDamage(worn));
        // One more point reaches the pickaxe's 1561 durability, so the stack of two loses one item
        // and the damage still reads 1560.
        ItemUtil.damageItem(worn, 1, true);
        assertEquals(1, worn.getAmount());
        assertEquals(1560, ItemUtil.getDamage(worn));

        ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemMeta meta = pickaxe.getItemMeta();
        meta.addEnchant(Enchantment.DURABILITY, 3, true);
        pickaxe.setItemMeta(meta);
        // Unbreaking III lets about one hit in four count, so 4000 hits should land near 1000; the
        // 800 to 1200 window allows for chance.
        ItemUtil.damageItem(pickaxe, 4000, false);
        int damage = ItemUtil.getDamage(pickaxe);
        assertTrue(damage > 800 && damage < 1200, "about one point in four lands: " + damage);
    }
}
