// Stand-in for Minecraft's MultiBufferSource, written from the mods' calls: hands out a buffer per render
// type. Nothing reaches a screen: a BufferSource keeps the vertices (as the pose placed them) and the
// label texts put into it, and endBatch moves a type's pending ones to what the frame drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vector3f>> pending = new LinkedHashMap<>();
        /** What the frame drew: the vertices of each render type, in order. */
        public final Map<RenderType, List<Vector3f>> drawn = new LinkedHashMap<>();
        /** The texts of the labels drawn into these buffers, in order. */
        public final List<String> texts = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vector3f> vertices = pending.computeIfAbsent(type, key -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    vertices.add(pose.pose().transformPosition(new Vector3f(x, y, z)));
                    return this;
                }

                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    return this;
                }
            };
        }

        public void endBatch(RenderType type) {
            List<Vector3f> vertices = pending.remove(type);
            if (vertices != null) {
                drawn.computeIfAbsent(type, key -> new ArrayList<>()).addAll(vertices);
            }
        }

        /** Host: a new frame starts with nothing drawn. */
        public void clear() {
            pending.clear();
            drawn.clear();
            texts.clear();
        }
    }
}
