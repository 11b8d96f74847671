// Stand-in for a projectile with an owner and hit handling; written from the lilac_boss calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public abstract class Projectile extends Entity {
}
