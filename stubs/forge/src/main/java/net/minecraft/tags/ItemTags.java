// Stand-in for Minecraft's item tags; written from the lilac_boss calls.
package net.minecraft.tags;

public class ItemTags {
}
