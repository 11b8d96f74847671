// Stand-in for Minecraft's block renderer (nothing drawn); written from the lilac_boss calls.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
