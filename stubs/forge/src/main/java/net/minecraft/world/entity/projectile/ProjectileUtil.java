// Stand-in for Minecraft's projectile helpers; written from the lilac_boss calls.
package net.minecraft.world.entity.projectile;

public class ProjectileUtil {
}
