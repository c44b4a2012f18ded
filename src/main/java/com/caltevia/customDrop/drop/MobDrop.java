/*
 * Drop tied to one entity type. matches is true only for an EntityType equal to it, and the
 * rewards go to the Drop superclass.
 */
package com.caltevia.customDrop.drop;

import java.util.List;

import org.bukkit.entity.EntityType;

public class MobDrop extends Drop {
    EntityType entity;

    public MobDrop(EntityType entity, List<Reward> rewards) {
        super(rewards);
        this.entity = entity;
    }

    public EntityType getEntity(){return entity;}

    @Override
    public boolean matches(Object object) {
        return object instanceof EntityType entityobj && entityobj.equals(getEntity());
    }
}
