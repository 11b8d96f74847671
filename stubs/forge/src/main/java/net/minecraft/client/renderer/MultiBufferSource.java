// Stand-in for Minecraft's source of vertex buffers per render type (nothing is drawn); written from the lilac_boss calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
