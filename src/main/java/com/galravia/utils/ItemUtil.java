/*
 * Static helpers that edit a Bukkit ItemStack in place and mostly return that same stack for
 * chaining. Names and lore go through MinecraftColor.format before being stored in the item meta,
 * and each editor skips its work when the item has no meta. Damage is read and written through the
 * Damageable meta interface, looked up by name via reflection. damageItem rolls an unbreaking
 * chance for each point of damage before writing the total back or using up one item.
 */
package com.galravia.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil {
    public static ItemStack create(ItemStack itemStack, String title){
        ItemMeta meta = itemStack.getItemMeta();
        if(meta != null){
            meta.setDisplayName(MinecraftColor.format(title));
        }
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    public static ItemStack create(ItemStack itemStack, String title, String... lore){
        ItemStack item = create(itemStack, title);
        // The lore goes onto the same stack that create returned, since create edits its argument
        // in place.
        addLore(itemStack, lore);
        return item;
    }
    public static ItemStack create(ItemStack itemStack, String title, List<String> lore){
        ItemStack item = create(itemStack, title);
        addLore(itemStack, lore);
        return item;
    }
    public static ItemStack rename(ItemStack itemStack, String name) {
        return create(itemStack, name);
    }
    public static ItemStack addLore(ItemStack itemStack, String... lore) {
        ItemMeta meta = itemStack.getItemMeta();
        // An empty array leaves any existing lore untouched; otherwise the new list replaces the
        // old lore instead of adding to it.
        if (meta != null && lore.length > 0) {
            List<String> lores = new ArrayList<>();
            Arrays.stream(lore).forEach(e -> {
                // Empty strings are dropped, so they never show up as blank lore lines.
                if (!Objects.equals(e, "")) {
                    lores.add(MinecraftColor.format(e));
                }
            });
            meta.setLore(lores);
            itemStack.setItemMeta(meta);
        }
        return itemStack;
    }

    public static ItemStack addLore(ItemStack itemStack, List<String> lore) {
        ItemMeta meta = itemStack.getItemMeta();
        if (meta != null && !lore.isEmpty()) {
            // Unlike the array form, this form keeps empty strings as blank lines.
            meta.setLore(lore.stream().map(MinecraftColor::format).collect(Collectors.toList()));
            itemStack.setItemMeta(meta);
        }
        return itemStack;
    }

    /**
     * Turns an upper-case underscore name into words with only the first word capitalised:
     * DIAMOND_SWORD becomes "Diamond sword" and STONE becomes "Stone".
     */
    public static String getMaterialName(String name) {
        String[] split = name.split("_");
        if(split.length > 1){
            return IntStream.range(0, split.length).mapToObj(i -> {
                if (i == 0)
                    return split[i].substring(0, 1).toUpperCase() + split[i].substring(1).toLowerCase();
                else
                    return split[i].toLowerCase();
            }).collect(Collectors.joining(" "));

        }else{
            return name.substring(0,1).toUpperCase() + name.substring(1).toLowerCase();
        }
    }

    public static Integer getDamage(final ItemStack itemStack) {
        final var meta = itemStack.getItemMeta();
        if (meta == null)
            return null;
        try {
            final Class<?> damageableClass = Class.forName("org.bukkit.inventory.meta.Damageable");
            final Method getDamageMethod = damageableClass.getMethod("getDamage");
            // Reflection failures are rethrown unchecked rather than turned into a null result,
            // which is returned only for items without meta.
            return  (int) getDamageMethod.invoke(meta);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static ItemStack setGlow(final ItemStack itemStack, boolean glow) {
        final var meta = itemStack.getItemMeta();
        if (meta == null) return itemStack;
        if (glow) {
            // A hidden enchantment gives the item its glint without a visible enchant line; the
            // true flag allows level 1 on any item type.
            meta.addEnchant(Enchantment.LUCK, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        } else {
            meta.removeEnchant(Enchantment.LUCK);
            meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    public static void damageItem(final ItemStack itemStack, final int amount, final boolean breakLower) {
        final var meta = itemStack.getItemMeta();
        if (meta == null) return;
        try {
            final Class<?> damageableMetaClass = Class.forName("org.bukkit.inventory.meta.Damageable");
            final Method getDamageMethod = damageableMetaClass.getMethod("getDamage");
            final Method setDamageMethod = damageableMetaClass.getMethod("setDamage", int.class);
            int damage = (int) getDamageMethod.invoke(meta);

            final int unbreaking = itemStack.getEnchantmentLevel(Enchantment.DURABILITY);
            int additionDamage = 0;
            // Each point rolls separately: with Unbreaking 3, nextInt(4) must return 0, so each
            // point lands one time in four; without the enchantment every point counts.
            for (int i = 0; i < amount; i++) {
                if (unbreaking <= 0) {
                    additionDamage++;
                }else if (ThreadLocalRandom.current().nextInt(unbreaking + 1) == 0) {
                    additionDamage++;
                }
            }
            damage += additionDamage;

            // Reaching the material's maximum durability removes one item from the stack and
            // returns before the damage is stored, so a stack of one ends at amount 0.
            if (breakLower && damage >= itemStack.getType().getMaxDurability()) {
                itemStack.setAmount(itemStack.getAmount() - 1);
                return;
            }

            setDamageMethod.invoke(meta, damage);
            itemStack.setItemMeta(meta);
        } catch (final ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
