// Stand-in for an entity's attribute: base value and modifiers; written from the lilac_boss calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
