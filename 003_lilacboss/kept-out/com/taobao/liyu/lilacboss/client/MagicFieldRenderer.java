/*
 * Draws magic fields through GeckoLib with MagicFieldModel and sets f_114477_ to 0. Visibility is
 * decided by distance alone, and a fixed light value replaces the world light.
 */
package com.taobao.liyu.lilacboss.client;

import com.mojang.blaze3d.vertex.PoseStack;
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
        this.f_114477_ = 0.0F;
    }

    // Render within 128 blocks of the camera, ignoring the frustum
    @Override
    public boolean m_5523_(MagicFieldEntity field, Frustum frustum,
                            double camX, double camY, double camZ) {
        // 16384 is 128 × 128, so the test compares against the squared radius. A field 129 blocks
        // away gives 129² = 16641, which fails the test, so it is not drawn.
        return field.m_20275_(camX, camY, camZ) < 16384.0D;
    }

    @Override
    public RenderType getRenderType(MagicFieldEntity field, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_234338_(texture);
    }

    @Override
    public void m_7392_(MagicFieldEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // 0x00F000F0 equals 15728880, the same value as FULL_BRIGHT_LIGHT in the clone renderer.
        // The caller's packedLight is dropped.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 0x00F000F0);
    }
}
