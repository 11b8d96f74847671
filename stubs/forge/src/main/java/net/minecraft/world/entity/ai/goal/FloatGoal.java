// Stand-in for a goal that keeps a mob afloat; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal extends Goal {
}
