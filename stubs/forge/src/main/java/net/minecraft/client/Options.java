// Stand-in for the client's options, written from the lilac_boss calls: sound volumes and the sprint key.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.sounds.SoundSource;

public class Options {
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint");
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    public float m_92147_(SoundSource source) { return volumes.getOrDefault(source, 1.0F); }
    public void setVolume(SoundSource source, float volume) { volumes.put(source, volume); }
}
