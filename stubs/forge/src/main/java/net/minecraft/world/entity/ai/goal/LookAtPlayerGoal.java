// Stand-in for a goal that looks at a player; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal extends Goal {
}
