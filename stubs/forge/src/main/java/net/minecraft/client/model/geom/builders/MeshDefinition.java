// Stand-in for a model mesh: the root part definition; written from the lilac_boss calls.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
}
