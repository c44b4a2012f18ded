/*
 * Keeps a static, in-memory list of registered drops and routes kills to them. handler tests each
 * drop against the victim and gives the reward of every drop that matches, so one victim can
 * trigger several drops. create also saves the drop through the plugin's storage.
 */
package com.caltevia.customDrop;

import com.caltevia.customDrop.drop.BlockDrop;
import com.caltevia.customDrop.drop.Drop;
import com.caltevia.customDrop.drop.IDrop;
import com.caltevia.customDrop.drop.MobDrop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class DropManager {

    private final static List<Drop> drops = new ArrayList<>();

    /**
     * Регистрирует дроп, не сохраняя его в хранилище
     */
    public static void register(Drop drop) {
        drops.add(drop);
    }

    /**
     * Регистрирует дроп и сохраняет его в хранилище
     */
    public static void create(Drop drop) {
        register(drop);
        // Works only after onEnable has run, because getPlugin() is set there.
        CustomDrop.getPlugin().storage.save(drop);
    }

    public static void handler(Player killer, Object victim, Location location) {
        for (IDrop drop : drops) {
            if (drop.matches(victim)) {
                drop.give(killer, location);
            }
        }
    }

    /**
     * Tests for duplicates by target rather than by equality: a mob drop matches any registered
     * mob drop for the same entity, and a block drop any for the same block. Other Drop kinds
     * always return false.
     */
    public static boolean isContains(Drop drop) {
        if (drop instanceof MobDrop mobDrop) {
            return drops.stream().filter(d -> d instanceof MobDrop).map(d -> (MobDrop) d).anyMatch(d -> {
                return d.getEntity().equals(mobDrop.getEntity());
            });
        } else if (drop instanceof BlockDrop blockDrop) {
            return drops.stream().filter(d -> d instanceof BlockDrop).map(d -> (BlockDrop) d).anyMatch(d -> {
                return d.getTargetBlock().equals(blockDrop.getTargetBlock());
            });
        }
        return false;
    }

    /**
     * Возвращает зарегистрированные дропы
     */
    public static List<Drop> getDrops() {
        // Returns the live list, not a copy, so changes made through it are seen by handler.
        return drops;
    }

    public static void remove(Drop drop) {
        // Removes every equal entry from memory only; callers remove it from the storage.
        drops.removeIf(d -> d.equals(drop));
    }
}
