// Stand-in for a registered particle type; written from the lilac_boss calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
