// Stand-in for Minecraft's LivingEntity, written from the mods' calls: an entity with health, alive
// while it has some.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected float health = 20.0F;

    protected LivingEntity(Level level) {
        super(level);
    }

    @Override
    public boolean isAlive() {
        return health > 0;
    }
}
