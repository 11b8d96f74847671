// Stand-in for Minecraft's particle factory for a particle type; written from the lilac_boss calls.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
