// Stand-in for a model layer definition: the mesh and texture size, baked into a ModelPart; written from the lilac_boss calls.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
