// Stand-in for a mob with an age; written from the lilac_boss calls.
package net.minecraft.world.entity;

public abstract class AgeableMob extends PathfinderMob {
}
