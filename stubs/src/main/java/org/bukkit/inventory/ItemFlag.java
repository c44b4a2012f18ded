/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
