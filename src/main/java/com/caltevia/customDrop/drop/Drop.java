package com.caltevia.customDrop.drop;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A list of rewards, each given by its own chance, and whether the victim's default drops are
 * suppressed.
 */
public abstract class Drop implements IDrop {

    private final List<Reward> rewards;
    private boolean disableDefaultDrops;

    public Drop(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void addReward(Reward reward) {
        rewards.add(reward);
    }

    public boolean isDisableDefaultDrops() {
        return disableDefaultDrops;
    }

    public void setDisableDefaultDrops(boolean disableDefaultDrops) {
        this.disableDefaultDrops = disableDefaultDrops;
    }

    /**
     * Each reward that passes its roll drops a copy of its item at the location and runs its
     * command, if any, from the console with {player} replaced by the player's name.
     */
    @Override
    public void give(Player p, Location loc) {
        for (Reward reward : rewards) {
            if (!reward.rollChance()) continue;
            if (reward.getItem() != null) {
                loc.getWorld().dropItemNaturally(loc, new ItemStack(reward.getItem()));
            }
            if (reward.getCommand() != null) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), reward.getCommand().replace("{player}", p.getName()));
            }
        }
    }
}
