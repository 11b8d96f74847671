// Stand-in for Minecraft's sound categories, written from the lilac_boss calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
