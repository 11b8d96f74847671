// Stand-in for Minecraft's overlay texture coordinates, written from the lilac_boss calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
}
