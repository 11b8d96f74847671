/*
 * Renders the magic field through GeckoLib with MagicFieldModel. The shadow field is set to zero,
 * visibility is a distance-only test, and the render type and light value are fixed instead of
 * taken from the world.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.entity.MagicFieldModel;
import com.taobao.liyu.lilacboss.entity.MagicFieldEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MagicFieldRenderer extends GeoEntityRenderer<MagicFieldEntity> {
    public MagicFieldRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MagicFieldModel());
        this.f_114477_ = 0f;
    }

    /**
     * Ignores the camera frustum and checks only the m_20275_ result against 16384, which is 128
     * squared. So the field is drawn whenever it is within 128 blocks of the camera, even when it
     * is off screen.
     */
    @Override
    public boolean m_5523_(MagicFieldEntity field, Frustum camera, double camX, double camY, double camZ) {
        return field.m_20275_(camX, camY, camZ) < 16384.0D;
    }

    @Override
    public RenderType getRenderType(MagicFieldEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(MagicFieldEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 15728880);
    }
}
