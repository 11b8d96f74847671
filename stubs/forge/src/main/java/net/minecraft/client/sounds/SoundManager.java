// Stand-in for the client's sound manager, written from the lilac_boss calls: a played sound goes through Forge's
// PlaySoundEvent; playing sounds tick and leave once stopped; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent e = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(e);
        if (e.getSound() != null) playing.add(e.getSound());
    }
    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }
    public void m_120399_(SoundInstance sound) { playing.remove(sound); }
    public List<SoundInstance> playing() { return List.copyOf(playing); }

    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (s instanceof AbstractTickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                if (t.m_7801_()) playing.remove(s);
            }
        }
    }
}
