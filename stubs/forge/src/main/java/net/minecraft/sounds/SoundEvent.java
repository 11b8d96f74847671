// Stand-in for a registered sound event; written from the lilac_boss calls.
package net.minecraft.sounds;

public class SoundEvent {
}
