/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.enchantments;

/** The 1.20.4 names the code uses. */
public enum Enchantment {
    LUCK, DURABILITY
}
