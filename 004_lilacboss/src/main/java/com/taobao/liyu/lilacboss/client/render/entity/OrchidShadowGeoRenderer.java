/*
 * Renders the orchid shadow entity through GeckoLib with OrchidShadowGeoModel. It is drawn four
 * times larger in every axis, with the render type m_110473_ gives for its texture.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.entity.OrchidShadowGeoModel;
import com.taobao.liyu.lilacboss.entity.OrchidShadowEntity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrchidShadowGeoRenderer extends GeoEntityRenderer<OrchidShadowEntity> {
    public OrchidShadowGeoRenderer(EntityRendererProvider.Context context) {
        super(context, new OrchidShadowGeoModel());
    }

    @Override
    public RenderType getRenderType(OrchidShadowEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(OrchidShadowEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The push and pop wrap the scale, so the 4x factor applies only to this entity's draw and
        // does not leak into the caller's pose for later entities.
        poseStack.m_85836_();
        poseStack.m_85841_(4f, 4f, 4f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
