// Stand-in for Mojang's VertexConsumer, written from the mods' calls: where a renderer puts the vertices
// of what it draws.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);
}
