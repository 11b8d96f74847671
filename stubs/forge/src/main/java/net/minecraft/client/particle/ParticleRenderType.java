// Stand-in for how a particle is rendered (nothing is drawn); written from the lilac_boss calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
}
