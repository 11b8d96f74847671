// Stand-in for Minecraft's attributes; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
