// Stand-in for an attribute modifier: id, name, amount, operation; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
}
