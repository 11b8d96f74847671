// Stand-in for a sprite in a texture atlas, written from the lilac_boss calls: its name and uv bounds.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
    public float m_118409_() { return 0.0F; }
    public float m_118410_() { return 1.0F; }
    public float m_118411_() { return 0.0F; }
    public float m_118412_() { return 1.0F; }
}
