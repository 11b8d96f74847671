// Stand-in for Minecraft's source of vertex buffers per render type, written from the lilac_boss calls: it keeps
// the render types asked for; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final List<RenderType> used = new ArrayList<>();

        public VertexConsumer m_6299_(RenderType type) { used.add(type); return VertexConsumer.NONE; }
        public void m_109911_() { }
    }
}
