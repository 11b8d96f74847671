// Stand-in for a particle showing a block state; written from the lilac_boss calls.
package net.minecraft.core.particles;

public class BlockParticleOption implements ParticleOptions {
}
