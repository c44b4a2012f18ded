/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit;

public enum Sound {
    BLOCK_GRASS_BREAK
}
