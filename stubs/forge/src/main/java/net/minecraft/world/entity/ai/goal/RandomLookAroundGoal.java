// Stand-in for a goal that looks around; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal extends Goal {
}
