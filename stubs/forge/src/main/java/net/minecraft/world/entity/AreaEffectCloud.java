// Stand-in for a lingering effect cloud; written from the lilac_boss calls.
package net.minecraft.world.entity;

public class AreaEffectCloud extends Entity {
}
