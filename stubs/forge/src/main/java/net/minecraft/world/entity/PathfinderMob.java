// Stand-in for a mob that walks by paths; written from the lilac_boss calls.
package net.minecraft.world.entity;

public abstract class PathfinderMob extends Mob {
}
