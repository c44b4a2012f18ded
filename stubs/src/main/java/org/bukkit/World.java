/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/** The one world of the stand-in server; it records and prints what happens in it. */
public class World {
    private final Server server;
    /** Items dropped in the world, in order. */
    public final List<ItemStack> droppedItems = new ArrayList<>();
    /** Sounds played, in order. */
    public final List<Sound> playedSounds = new ArrayList<>();

    public World(Server server) { this.server = server; }

    public String getName() { return "world"; }

    public void dropItemNaturally(Location location, ItemStack item) {
        droppedItems.add(item);
        server.print("[drop] " + item + " at " + location);
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        playedSounds.add(sound);
        server.print("[sound] " + sound + " at " + entity.getLocation());
    }
}
