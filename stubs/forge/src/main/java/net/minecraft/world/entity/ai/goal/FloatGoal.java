// Stand-in for a goal that keeps a mob afloat, written from the lilac_boss calls (the flat stand-in world has no water).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) { m_7021_(EnumSet.of(Flag.JUMP)); }
    public boolean m_8036_() { return false; }
}
