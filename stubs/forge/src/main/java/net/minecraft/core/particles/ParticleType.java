// Stand-in for a registered particle type, written from the lilac_boss calls: whether it overrides the particle
// limit, how its options are read, and its codec.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) { this.overrideLimiter = overrideLimiter; this.deserializer = deserializer; }

    public boolean getOverrideLimiter() { return overrideLimiter; }
    public ParticleOptions.Deserializer<T> getDeserializer() { return deserializer; }
    public abstract Codec<T> m_7652_();
}
