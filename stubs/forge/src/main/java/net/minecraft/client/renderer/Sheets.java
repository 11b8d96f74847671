// Stand-in for Minecraft's render types of block sheets, written from the lilac_boss calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

public class Sheets {
    public static RenderType m_110790_() { return new RenderType("cutout_block_sheet", TextureAtlas.f_118259_); }
}
