// Stand-in for a goal that attacks the target in melee; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal extends Goal {
}
