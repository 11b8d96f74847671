/*
 * Renders the laser entity through GeckoLib with YellowLaserModel. It swaps in a fixed render type
 * and a fixed light value, so the beam ignores the light around it.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.entity.YellowLaserModel;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class YellowLaserRenderer extends GeoEntityRenderer<YellowLaserEntity> {
    public YellowLaserRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new YellowLaserModel());
        // Zero in the field HuayueBossRenderer comments as shadow size, so the laser gets no
        // shadow.
        this.f_114477_ = 0f;
    }

    // 使用 glow 渲染类型以增亮效果
    @Override
    public RenderType getRenderType(YellowLaserEntity entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_234338_(texture);
    }

    /**
     * Drops the packedLight passed in and forwards 15728880, the value HuayueCloneRenderer keeps
     * as FULL_BRIGHT_LIGHT, so the beam looks the same in dark and lit places.
     */
    @Override
    public void m_7392_(YellowLaserEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 全亮度渲染，让激光看起来更亮
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 15728880);
    }
}
