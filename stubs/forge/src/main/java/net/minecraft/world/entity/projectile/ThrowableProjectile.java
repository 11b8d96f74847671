// Stand-in for a thrown projectile that flies with gravity; written from the lilac_boss calls.
package net.minecraft.world.entity.projectile;

public abstract class ThrowableProjectile extends Projectile {
}
