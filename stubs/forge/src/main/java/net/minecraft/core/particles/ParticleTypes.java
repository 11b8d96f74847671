// Stand-in for Minecraft's particle types, written from the lilac_boss calls: each registered under minecraft: by
// its field name (f_123794_ carries a block state), and the dust type of DustParticleOptions.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Apart from dust, each type is registered under its field name rather than its Minecraft id; the
 * dust and f_123794_ types carry a null deserializer and return a null codec, where Minecraft's
 * parse and encode their options.
 */
public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<DustParticleOptions>(false, null) {
        public Codec<DustParticleOptions> m_7652_() { return null; }
    });
    public static final SimpleParticleType f_123748_ = register("f_123748_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123749_ = register("f_123749_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123750_ = register("f_123750_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123755_ = register("f_123755_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123758_ = register("f_123758_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123760_ = register("f_123760_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123771_ = register("f_123771_", new SimpleParticleType(false));
    public static final ParticleType<BlockParticleOption> f_123794_ = register("f_123794_", new ParticleType<BlockParticleOption>(false, null) {
        public Codec<BlockParticleOption> m_7652_() { return null; }
    });
    public static final SimpleParticleType f_123797_ = register("f_123797_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123810_ = register("f_123810_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123813_ = register("f_123813_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123815_ = register("f_123815_", new SimpleParticleType(false));
    public static final SimpleParticleType f_175821_ = register("f_175821_", new SimpleParticleType(false));
    public static final SimpleParticleType f_175828_ = register("f_175828_", new SimpleParticleType(false));
    public static final SimpleParticleType f_175833_ = register("f_175833_", new SimpleParticleType(false));
    public static final SimpleParticleType f_276452_ = register("f_276452_", new SimpleParticleType(false));

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return ((Registry<ParticleType<?>>) ForgeRegistries.PARTICLE_TYPES).register(new ResourceLocation(name), type);
    }
}
