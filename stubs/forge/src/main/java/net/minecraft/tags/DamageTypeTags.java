// Stand-in for Minecraft's damage type tags; written from the lilac_boss calls.
package net.minecraft.tags;

public class DamageTypeTags {
}
