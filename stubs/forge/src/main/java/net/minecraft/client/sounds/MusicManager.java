// Stand-in for the client's music manager, written from the lilac_boss calls: the game's background music, which
// it starts through the sound manager (so Forge's PlaySoundEvent may replace or cancel it) whenever none plays,
// after a pause of a second; stopping it ends the track that plays.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class MusicManager {
    private static final SoundEvent GAME_MUSIC = SoundEvent.m_262824_(new ResourceLocation("music.game"));
    private static final int PAUSE_TICKS = 20;
    private final SoundManager soundManager;
    private SoundInstance current;
    private int pause = PAUSE_TICKS;

    public MusicManager(SoundManager soundManager) { this.soundManager = soundManager; }

    public void m_120186_() {
        if (current != null) soundManager.m_120399_(current);
        current = null;
        pause = PAUSE_TICKS;
    }
    public boolean isPlaying() { return current != null && soundManager.m_120403_(current); }

    public void tick() {
        if (isPlaying()) return;
        current = null;
        if (--pause > 0) return;
        pause = PAUSE_TICKS;
        SoundInstance music = new AbstractSoundInstance(GAME_MUSIC, SoundSource.MUSIC, SoundInstance.m_235150_()) { };
        soundManager.m_120367_(music);
        if (soundManager.m_120403_(music)) current = music;
    }
}
