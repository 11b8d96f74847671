// Stand-in for Minecraft's SoundSource, written from the mods' calls: the volume group of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
