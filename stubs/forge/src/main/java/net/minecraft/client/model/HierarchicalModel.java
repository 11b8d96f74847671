// Stand-in for a Minecraft entity model with one root part, written from the lilac_boss calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<T extends Entity> extends EntityModel<T> {
    public abstract ModelPart m_142109_();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        m_142109_().m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }
}
