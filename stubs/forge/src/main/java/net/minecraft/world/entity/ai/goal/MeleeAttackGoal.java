// Stand-in for a goal that attacks the target in melee, written from the lilac_boss calls: walks to the target and
// hits it (doHurtTarget) when in reach, at most once a second.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) { this.mob = mob; this.speed = speed; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    public boolean m_8036_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_(); }
    public void m_8056_() { cooldown = 0; }
    public void stop() { mob.m_21573_().m_26573_(); }
    public void m_8037_() {
        LivingEntity t = mob.m_5448_();
        if (t == null) return;
        mob.m_21563_().m_24960_(t, 30.0F, 30.0F);
        mob.m_21573_().moveTo(t.m_20185_(), t.m_20186_(), t.m_20189_(), speed);
        double reach = mob.m_20205_() * 2.0F * mob.m_20205_() * 2.0F + t.m_20205_();
        if (--cooldown <= 0 && mob.m_20280_(t) <= reach) {
            cooldown = 20;
            mob.m_7327_(t);
        }
    }
}
