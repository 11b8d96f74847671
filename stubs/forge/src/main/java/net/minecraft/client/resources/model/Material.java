// Stand-in for a texture in an atlas, written from the lilac_boss calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public record Material(ResourceLocation atlas, ResourceLocation texture) {
    public TextureAtlasSprite m_119204_() { return new TextureAtlasSprite(texture); }
}
