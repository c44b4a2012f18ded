/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit;

/** A few materials: those the code names, some blocks and items, a tool with durability and spawn eggs. */
public enum Material {
    AIR(true, 0), STONE(true, 0), DIRT(true, 0), GRASS_BLOCK(true, 0), DIAMOND_ORE(true, 0), OAK_LOG(true, 0), BARRIER(true, 0), SPAWNER(true, 0),
    PAPER(false, 0), DIAMOND(false, 0), IRON_INGOT(false, 0), ROTTEN_FLESH(false, 0), BONE(false, 0), LEATHER(false, 0),
    DIAMOND_PICKAXE(false, 1561), ZOMBIE_SPAWN_EGG(false, 0), SKELETON_SPAWN_EGG(false, 0), COW_SPAWN_EGG(false, 0);

    private final boolean block;
    private final short maxDurability;

    Material(boolean block, int maxDurability) {
        this.block = block;
        this.maxDurability = (short) maxDurability;
    }

    public boolean isBlock() { return block; }
    public short getMaxDurability() { return maxDurability; }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
