// Stand-in for Minecraft's particle types; written from the lilac_boss calls.
package net.minecraft.core.particles;

public class ParticleTypes {
}
