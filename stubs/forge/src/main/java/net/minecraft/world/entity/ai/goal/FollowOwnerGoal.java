// Stand-in for a goal that follows the owner, written from the lilac_boss calls: walks to the owner when farther
// than the start distance, until nearer than the stop distance.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal mob;
    private final double speed;
    private final float start, stop;

    public FollowOwnerGoal(TamableAnimal mob, double speed, float start, float stop, boolean canFly) {
        this.mob = mob; this.speed = speed; this.start = start; this.stop = stop; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    public boolean m_8036_() { LivingEntity o = mob.m_269323_(); return o != null && mob.m_20280_(o) > start * start; }
    public boolean m_8045_() { LivingEntity o = mob.m_269323_(); return o != null && mob.m_20280_(o) > stop * stop; }
    public void stop() { mob.m_21573_().m_26573_(); }
    public void m_8037_() { LivingEntity o = mob.m_269323_(); if (o != null) mob.m_21573_().moveTo(o.m_20185_(), o.m_20186_(), o.m_20189_(), speed); }
}
