// Stand-in for a baked model part, written from the lilac_boss calls: pose, scale, visibility and named children;
// rendering draws nothing.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

/**
 * Unlike Minecraft's part, this one keeps its cubes only as a count, and rendering emits no
 * vertices. It still walks the visible children with the same offset, rotation and scale
 * transform.
 */
public class ModelPart {
    public float x, f_104201_, z, f_104203_, f_104204_, f_104205_;
    public float f_233553_ = 1.0F, f_233554_ = 1.0F, f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    private final int cubeCount;
    private final Map<String, ModelPart> children;

    public ModelPart(int cubeCount, Map<String, ModelPart> children) { this.cubeCount = cubeCount; this.children = children; }

    public ModelPart m_171324_(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }
    public Map<String, ModelPart> children() { return children; }
    public int cubeCount() { return cubeCount; }
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(x / 16.0F, f_104201_ / 16.0F, z / 16.0F);
        poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
    }
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }
}
