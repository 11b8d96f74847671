// Stand-in for a goal that strolls, written from the lilac_boss calls: now and then walks to a random point nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this.mob = mob; this.speed = speed; m_7021_(EnumSet.of(Flag.MOVE)); }
    public boolean m_8036_() { return mob.m_21573_().m_26571_() && mob.m_217043_().m_188503_(120) == 0; }
    public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }
    public void m_8056_() {
        var r = mob.m_217043_();
        mob.m_21573_().moveTo(mob.m_20185_() + r.m_188503_(21) - 10, mob.m_20186_(), mob.m_20189_() + r.m_188503_(21) - 10, speed);
    }
    public void stop() { mob.m_21573_().m_26573_(); }
}
