/*
 * Draws a stack of textured quads over an entity, turned by the camera orientation and alternating
 * two atlas sprites, for the orchid renderers to call after their own body rendering. Nothing is
 * drawn unless entity.m_6060_() returns true, and every pose change stays between the m_85836_ and
 * m_85849_ calls.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

final class OrchidFireRenderer
{
    private OrchidFireRenderer()
    {}

    /**
     * size scales all three axes. layerBudget decides the layer count: each layer uses 0.48, and
     * raising the budget to at least 0.45 keeps at least one layer. For a budget of 1.35,
     * remaining goes 1.35, 0.87, 0.39, then -0.09, giving three layers.
     */
    static void renderSmallFire(PoseStack poseStack, MultiBufferSource buffer, Entity entity, Quaternionf cameraOrientation, float size, float layerBudget)
    {
        if(!entity.m_6060_())
        {
            return;
        }

        TextureAtlasSprite fire0 = ModelBakery.f_119219_.m_119204_();
        TextureAtlasSprite fire1 = ModelBakery.f_119220_.m_119204_();
        poseStack.m_85836_();
        poseStack.m_85841_(size, size, size);
        // The rotation is applied before the 0.25 z shift, so the shift moves along the rotated
        // axis.
        poseStack.m_252781_(new Quaternionf(cameraOrientation));
        poseStack.m_252880_(0.0F, 0.0F, 0.25F);
        VertexConsumer consumer = buffer.m_6299_(Sheets.m_110790_());
        PoseStack.Pose pose = poseStack.m_85850_();
        float halfWidth = 0.52F;
        float yOffset = 0.0F;
        float zOffset = 0.0F;
        float remaining = Math.max(0.45F, layerBudget);
        int layer = 0;
        while(remaining > 0.0F)
        {
            // Combined with the pairwise mirroring below, the four sprite and mirror combinations
            // repeat every four layers.
            TextureAtlasSprite sprite = layer % 2 == 0 ? fire0 : fire1;
            float u0 = sprite.m_118409_();
            float v0 = sprite.m_118411_();
            float u1 = sprite.m_118410_();
            float v1 = sprite.m_118412_();
            // Mirror the texture horizontally on alternating pairs of layers
            if(layer / 2 % 2 == 0)
            {
                float oldU1 = u1;
                u1 = u0;
                u0 = oldU1;
            }

            // Each layer spans y from -yOffset to 1.15 - yOffset. With three layers the quads
            // start at 0, 0.36 and 0.72, halfWidth shrinks 0.52, 0.4576, 0.4027, and z steps back
            // 0.025 each time. The four corners must stay in this order to form one quad.
            fireVertex(pose, consumer, -halfWidth, -yOffset, zOffset, u1, v1);
            fireVertex(pose, consumer, halfWidth, -yOffset, zOffset, u0, v1);
            fireVertex(pose, consumer, halfWidth, 1.15F - yOffset, zOffset, u0, v0);
            fireVertex(pose, consumer, -halfWidth, 1.15F - yOffset, zOffset, u1, v0);
            remaining -= 0.48F;
            yOffset -= 0.36F;
            halfWidth *= 0.88F;
            zOffset -= 0.025F;
            layer++;
        }
        poseStack.m_85849_();
    }

    /**
     * Writes one vertex at the pose-transformed position with 255 on every colour channel, light
     * value 240, and normal (0, 1, 0) transformed by the pose normal matrix.
     */
    private static void fireVertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z, float u, float v)
    {
        consumer.m_252986_(pose.m_252922_(), x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(240).m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
    }
}
