// Stand-in for Minecraft's texture atlas ids; written from the lilac_boss calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
}
