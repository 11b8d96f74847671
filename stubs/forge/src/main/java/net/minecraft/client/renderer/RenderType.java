// Stand-in for a Minecraft render type, named by its texture; written from the lilac_boss calls.
package net.minecraft.client.renderer;

public class RenderType {
}
