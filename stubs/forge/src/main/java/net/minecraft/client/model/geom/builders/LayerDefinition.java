// Stand-in for a model layer definition, written from the lilac_boss calls: the mesh and texture size, baked into
// a ModelPart.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
    public static LayerDefinition m_171565_(MeshDefinition mesh, int w, int h) { return new LayerDefinition(mesh, w, h); }
    public ModelPart bakeRoot() { return mesh.m_171576_().bake(); }
}
