// Stand-in for a goal that targets the nearest entity of a class within the mob's follow range, written from the
// lilac_boss calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> type;
    private LivingEntity found;

    /**
     * mustSee is ignored here, unlike Minecraft, which then needs a line of sight to pick or keep
     * a target.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this.mob = mob; this.type = type; m_7021_(EnumSet.of(Flag.TARGET)); }
    private double range() { return mob.m_21051_(Attributes.f_22277_) == null ? 16.0 : mob.m_21133_(Attributes.f_22277_); }
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        found = null;
        for (T e : mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range()), e -> e != mob && e.m_6084_() && mob.m_6779_(e))) {
            if (found == null || e.m_20280_(mob) < found.m_20280_(mob)) found = e;
        }
        return found != null;
    }
    public boolean m_8045_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_() && mob.m_6779_(t) && t.m_20280_(mob) <= range() * range(); }
    public void m_8056_() { mob.m_6710_(found); }
    public void stop() { mob.m_6710_(null); }
}
