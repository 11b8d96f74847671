// Stand-in for a goal that follows the owner; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

public class FollowOwnerGoal extends Goal {
}
