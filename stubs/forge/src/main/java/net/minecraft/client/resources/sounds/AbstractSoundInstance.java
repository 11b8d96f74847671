// Stand-in for a client sound with volume, pitch and position; written from the lilac_boss calls.
package net.minecraft.client.resources.sounds;

public abstract class AbstractSoundInstance implements SoundInstance {
}
