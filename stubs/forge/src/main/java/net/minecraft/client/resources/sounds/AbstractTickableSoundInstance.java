// Stand-in for a client sound that ticks while it plays; written from the lilac_boss calls.
package net.minecraft.client.resources.sounds;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
}
