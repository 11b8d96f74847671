// Stand-in for a sprite in a texture atlas; written from the lilac_boss calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
