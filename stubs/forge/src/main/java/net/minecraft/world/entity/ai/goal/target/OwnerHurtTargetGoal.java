// Stand-in for a goal that targets what the owner hurt, written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

public class OwnerHurtTargetGoal extends Goal {
    private final TamableAnimal mob;
    private LivingEntity victim;

    public OwnerHurtTargetGoal(TamableAnimal mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.TARGET)); }
    /**
     * Any remembered victim counts here, while Minecraft needs a hit newer than the one it last
     * acted on.
     */
    public boolean m_8036_() {
        LivingEntity owner = mob.m_269323_();
        if (!mob.m_21824_() || owner == null) return false;
        victim = owner.getLastHurtMob();
        return victim != null && victim.m_6084_() && victim != mob.m_5448_() && mob.m_7757_(victim, owner);
    }
    public boolean m_8045_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_(); }
    public void m_8056_() { mob.m_6710_(victim); }
}
