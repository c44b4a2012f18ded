/*
 * Checks that Reward keeps its chance rounded to two places and within 0 to 1.
 */
package com.caltevia.customDrop.drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RewardTest {
    private final ItemStack item = new ItemStack(Material.DIAMOND);

    @Test
    void chanceStaysWithinBoundsAndIsRounded() {
        // 0.456 rounds to 0.46; 1.7 and -0.3 clamp to the ends.
        assertEquals(0.46, new Reward(item, 0.456).getChance());
        assertEquals(1.0, new Reward(item, 1.7).getChance());
        assertEquals(0.0, new Reward(item, -0.3).getChance());
        // NaN is refused rather than clamped.
        assertThrows(IllegalArgumentException.class, () -> new Reward(item, Double.NaN));
        Reward reward = new Reward(item, 0.2);
        reward.addChance(0.01);
        assertEquals(0.21, reward.getChance());
        // 0.21 plus 0.9 caps at 1.0.
        reward.addChance(0.9);
        assertEquals(1.0, reward.getChance());
        // At 1.0 the roll passes.
        assertTrue(reward.rollChance());
        // Lowering past zero stops at 0.0.
        reward.reduceChance(1.5);
        assertEquals(0.0, reward.getChance());
    }
}
