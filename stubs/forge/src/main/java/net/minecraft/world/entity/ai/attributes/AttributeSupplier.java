// Stand-in for the attributes an entity type starts with; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
