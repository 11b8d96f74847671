// Stand-in for the ender dragon, written from the lilac_boss calls (checked with instanceof): a mob of 200 health.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    static {
        net.minecraft.world.entity.ai.attributes.AttributeSupplier.put(EntityType.ENDER_DRAGON, Mob.m_21552_().m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 200.0).m_22265_());
    }

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) { super(type, level); }
}
