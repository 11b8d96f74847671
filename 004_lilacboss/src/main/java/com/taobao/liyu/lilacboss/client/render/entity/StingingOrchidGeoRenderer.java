/*
 * Renders the stinging orchid through GeckoLib with StingingOrchidGeoModel. It scales the orchid
 * four times in every axis and uses the render type from m_110458_, the same one BladeAuraRenderer
 * and RootStrikeRenderer use for their textures.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.entity.StingingOrchidGeoModel;
import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class StingingOrchidGeoRenderer extends GeoEntityRenderer<StingingOrchidEntity> {
    public StingingOrchidGeoRenderer(EntityRendererProvider.Context context) {
        super(context, new StingingOrchidGeoModel());
    }

    @Override
    public RenderType getRenderType(StingingOrchidEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    @Override
    public void m_7392_(StingingOrchidEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The scale is applied to the pose before super, so the whole GeckoLib draw comes out four
        // times larger.
        poseStack.m_85841_(4f, 4f, 4f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
