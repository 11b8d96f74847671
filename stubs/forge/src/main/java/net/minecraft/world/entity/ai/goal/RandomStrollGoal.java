// Stand-in for a goal that strolls; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

public class RandomStrollGoal extends Goal {
}
