/*
 * Renders the yellow laser through GeckoLib with YellowLaserModel and sets f_114477_ to 0. It uses
 * the same render type call as the field and clone renderers and forces a fixed light value.
 */
package com.taobao.liyu.lilacboss.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class YellowLaserRenderer extends GeoEntityRenderer<YellowLaserEntity> {

    public YellowLaserRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new YellowLaserModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(YellowLaserEntity entity, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_234338_(texture);
    }

    @Override
    public void m_7392_(YellowLaserEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // 15728880 is the same number as FULL_BRIGHT_LIGHT in HuayueCloneRenderer and 0x00F000F0
        // in MagicFieldRenderer. Because the world packedLight is ignored, the beam's brightness
        // does not depend on where it is.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 15728880);
    }
}
