// Stand-in for how a particle is rendered, written from the lilac_boss calls (nothing is drawn).
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107433_ = new ParticleRenderType() { };
}
