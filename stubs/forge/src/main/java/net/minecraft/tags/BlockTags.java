// Stand-in for Minecraft's block tags; written from the lilac_boss calls.
package net.minecraft.tags;

public class BlockTags {
}
