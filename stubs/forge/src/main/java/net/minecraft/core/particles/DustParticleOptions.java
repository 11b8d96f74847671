// Stand-in for a coloured dust particle; written from the lilac_boss calls.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
}
