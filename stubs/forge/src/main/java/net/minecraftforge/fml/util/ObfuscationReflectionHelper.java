// Stand-in for Forge's reflection helper; written from the lilac_boss calls.
package net.minecraftforge.fml.util;

public class ObfuscationReflectionHelper {
}
