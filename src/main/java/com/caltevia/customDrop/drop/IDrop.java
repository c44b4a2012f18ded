/*
 * Contract for drops: reward a player at a location, and test a trigger.
 */
package com.caltevia.customDrop.drop;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface IDrop {
    void give(Player p, Location loc);
    boolean matches(Object object);
}
