// Stand-in for a Minecraft render type, written from the lilac_boss calls: a name and its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation t) { return new RenderType("entity_translucent", t); }
    public static RenderType m_110473_(ResourceLocation t) { return new RenderType("entity_translucent_cull", t); }
    public static RenderType m_234338_(ResourceLocation t) { return new RenderType("entity_translucent_emissive", t); }
}
