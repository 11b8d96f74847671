// Stand-in for a goal that targets the attacker, written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;

    /**
     * The classes passed in are ignored here, unlike Minecraft, which skips attackers of those
     * classes.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) { this.mob = mob; m_7021_(EnumSet.of(Flag.TARGET)); }
    public boolean m_8036_() { LivingEntity a = mob.m_21188_(); return a != null && a.m_6084_() && a != mob.m_5448_() && mob.m_6779_(a); }
    public boolean m_8045_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_(); }
    public void m_8056_() { mob.m_6710_(mob.m_21188_()); }
}
