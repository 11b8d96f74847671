// Stand-in for Minecraft's built-in registries, written from the lilac_boss calls (the same registry objects as
// Forge's ForgeRegistries).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    public static final Registry<ParticleType<?>> f_257034_ = (Registry<ParticleType<?>>) ForgeRegistries.PARTICLE_TYPES;
}
