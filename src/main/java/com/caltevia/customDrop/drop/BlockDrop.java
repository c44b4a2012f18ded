/*
 * Drop tied to one block material. matches is true only for a Material equal to that block, and
 * the reward list goes to the Drop superclass.
 */
package com.caltevia.customDrop.drop;

import java.util.List;

import org.bukkit.Material;

public class BlockDrop extends Drop {

    Material targetBlock;

    public BlockDrop(Material targetBlock, List<Reward> rewards) {
        super(rewards);
        this.targetBlock = targetBlock;
    }

    public Material getTargetBlock() {return targetBlock;}

    @Override
    public boolean matches(Object object) {
        return object instanceof Material mat && mat.equals(getTargetBlock());
    }
}
