/*
 * Registers one particle type, "sword_trail" under lilac_boss, whose options are
 * SwordTrailParticleOptions read through its DESERIALIZER.
 */
package com.taobao.liyu.lilacboss.init;

import com.mojang.serialization.Codec;
import com.taobao.liyu.lilacboss.particle.SwordTrailParticleOptions;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "lilac_boss");

    /**
     * ParticleType is abstract, so an anonymous subclass implements m_7652_. It returns
     * SwordTrailParticleOptions.codec(this), handing the registered type instance to the codec
     * factory.
     */
    public static final RegistryObject<ParticleType<SwordTrailParticleOptions>> SWORD_TRAIL =
            PARTICLE_TYPES.register("sword_trail", () -> new ParticleType<SwordTrailParticleOptions>(true, SwordTrailParticleOptions.DESERIALIZER) {
                @Override
                public Codec<SwordTrailParticleOptions> m_7652_() {
                    return SwordTrailParticleOptions.codec(this);
                }
            });
}
