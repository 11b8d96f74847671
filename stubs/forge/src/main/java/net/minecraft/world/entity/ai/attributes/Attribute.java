// Stand-in for a registered attribute with a default value; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
