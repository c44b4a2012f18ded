/*
 * One item a drop can give. Its chance is kept between 0 and 1 at two decimal places, and its
 * optional command string starts as null.
 */
package com.caltevia.customDrop.drop;

import org.bukkit.inventory.ItemStack;

public class Reward {

    private final ItemStack item;
    private double chance;
    private String command = null;


    public Reward(ItemStack item, double chance){
        this.item = item;
        this.chance = normalizeChance(chance);
    }

    public ItemStack getItem(){return item;}

    public String getCommand() {return command;}
    public void setCommand(String command) {this.command = command;}
    public double getChance(){return chance;}

    /**
     * Math.random() stays below 1, so a chance of 1.0 always succeeds, and 0.0 succeeds only when
     * it returns exactly 0.
     */
    protected boolean rollChance(){
        return Math.random() <= this.chance;
    }

    public void addChance(double chance){
        this.chance = normalizeChance(Math.min(1.0, this.getChance() + chance));
    }

    public void reduceChance(double chance){
        this.chance = normalizeChance(Math.max(0.0, this.getChance() - chance));
    }

    private static double normalizeChance(double chance) {
        if (!Double.isFinite(chance)) {
            throw new IllegalArgumentException("Chance must be a finite number");
        }

        // Clamps, then rounds to hundredths: 0.337 becomes 34 / 100 = 0.34, and 1.5 becomes 1.0.
        // NaN and infinities throw before this.
        return Math.round(Math.max(0.0, Math.min(1.0, chance)) * 100.0) / 100.0;
    }
}
