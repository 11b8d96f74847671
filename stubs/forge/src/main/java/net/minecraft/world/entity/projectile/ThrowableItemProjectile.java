// Stand-in for a thrown projectile showing an item; written from the lilac_boss calls.
package net.minecraft.world.entity.projectile;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
}
