// Stand-in for Minecraft's NBT helpers; written from the lilac_boss calls.
package net.minecraft.nbt;

public class NbtUtils {
}
