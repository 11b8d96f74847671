// Stand-in for a client sound that ticks while it plays, written from the lilac_boss calls: stopped once it stops itself.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { super(sound, source, random); }

    public boolean m_7801_() { return stopped; }
    protected final void m_119609_() { stopped = true; }
    public abstract void m_7788_();
}
