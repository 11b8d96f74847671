// Stand-in for a sound the client plays; written from the lilac_boss calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
