/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.entity;

/** A few entity types: some mobs, and some that are not alive. */
public enum EntityType {
    ZOMBIE(true), SKELETON(true), COW(true), ARROW(false), DROPPED_ITEM(false);

    private final boolean alive;

    EntityType(boolean alive) { this.alive = alive; }

    public boolean isAlive() { return alive; }
}
