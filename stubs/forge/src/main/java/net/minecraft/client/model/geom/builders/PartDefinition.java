// Stand-in for a model part definition with children, baked into ModelParts; written from the lilac_boss calls.
package net.minecraft.client.model.geom.builders;

public class PartDefinition {
}
