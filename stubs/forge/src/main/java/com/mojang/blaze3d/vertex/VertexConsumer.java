// Stand-in for Minecraft's vertex sink: the renderers feed it, nothing is drawn; written from the lilac_boss calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
