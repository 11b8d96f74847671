// Stand-in for a goal that strolls on land; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
}
