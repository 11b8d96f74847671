// Stand-in for a client sound with volume, pitch and position, written from the lilac_boss calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * getVolume here returns the stored volume field unchanged, whereas Minecraft multiplies it by a
 * value sampled from the resolved sound's own volume.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1.0F, pitch = 1.0F;
    protected boolean f_119578_, f_119582_;
    protected int f_119579_;
    protected Attenuation f_119580_ = Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { this.location = sound.getLocation(); this.source = source; this.random = random; }

    public ResourceLocation m_7904_() { return location; }
    public SoundSource m_8070_() { return source; }
    public float getVolume() { return f_119573_; }
    public boolean isLooping() { return f_119578_; }
}
