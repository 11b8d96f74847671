/*
 * Draws the starry sky entity with StarrySkyModel at four times its model size, with the light
 * fixed at 0xF000F0 rather than the caller's packedLight. The scale is applied only between the
 * m_85836_ and m_85849_ calls that bracket the super render, the same bracket YellowLaserRenderer
 * uses.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.entity.StarrySkyModel;
import com.taobao.liyu.lilacboss.entity.StarrySkyEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class StarrySkyRenderer extends GeoEntityRenderer<StarrySkyEntity> {

    private static final float MODEL_SCALE = 4.0f;

    public StarrySkyRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new StarrySkyModel());
        this.f_114477_ = 0.0f;
    }

    @Override
    public RenderType getRenderType(StarrySkyEntity entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The render type is built from the texture alone; the entity, buffer source and partial
        // tick are not used.
        return RenderType.m_234338_(texture);
    }

    @Override
    public void m_7392_(StarrySkyEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // The factor is uniform on all three axes: a model edge 0.5 units long is drawn 2 units
        // long.
        poseStack.m_85841_(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        // The super call must stay between m_85836_ and m_85849_ so that the scale set above
        // applies to it.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 0xF000F0);
        poseStack.m_85849_();
    }
}
