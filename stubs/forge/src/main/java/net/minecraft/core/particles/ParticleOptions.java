// Stand-in for a particle to spawn: its type and how it is written; written from the lilac_boss calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
