// Stand-in for Minecraft's sound events; written from the lilac_boss calls.
package net.minecraft.sounds;

public class SoundEvents {
}
