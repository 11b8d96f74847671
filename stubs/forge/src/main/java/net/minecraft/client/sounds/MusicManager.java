// Stand-in for the client's music manager, written from the lilac_boss calls: whether background music plays.
package net.minecraft.client.sounds;

public class MusicManager {
    private boolean playing = true;

    public void m_120186_() { playing = false; }
    public boolean isPlaying() { return playing; }
    public void startPlaying() { playing = true; }
}
