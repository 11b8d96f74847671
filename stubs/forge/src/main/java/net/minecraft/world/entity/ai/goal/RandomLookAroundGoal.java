// Stand-in for a goal that looks around, written from the lilac_boss calls: turns the head to a random side for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private int time;

    public RandomLookAroundGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    public boolean m_8036_() { return mob.m_217043_().m_188501_() < 0.02F; }
    public boolean m_8045_() { return time > 0; }
    public void m_8056_() { time = 20; mob.m_5616_(mob.m_146908_() + mob.m_217043_().m_188503_(360) - 180); }
    public void m_8037_() { time--; }
}
