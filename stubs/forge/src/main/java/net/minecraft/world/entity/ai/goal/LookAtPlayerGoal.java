// Stand-in for a goal that looks at the nearest entity of a class within range, written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float range;
    private LivingEntity target;
    private int time;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) { this.mob = mob; this.type = type; this.range = range; m_7021_(EnumSet.of(Flag.LOOK)); }
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        target = null;
        for (LivingEntity e : mob.m_9236_().m_45976_(type, mob.m_20191_().m_82400_(range))) {
            if (e != mob && (target == null || e.m_20280_(mob) < target.m_20280_(mob))) target = e;
        }
        return target != null;
    }
    public boolean m_8045_() { return target.m_6084_() && time > 0; }
    /**
     * Always 40 ticks here, unlike Minecraft, which picks from 40 to 79.
     */
    public void m_8056_() { time = 40; }
    public void m_8037_() { mob.m_21563_().m_24960_(target, 10.0F, 40.0F); time--; }
}
