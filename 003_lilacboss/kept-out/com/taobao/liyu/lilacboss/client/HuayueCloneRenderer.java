/*
 * Renders the clone as a variant of the boss. It inherits the boss model, skin switching and death
 * handling, then overrides colour, render type and lighting. The result is a tinted,
 * half-transparent copy whose brightness does not depend on world light.
 */
package com.taobao.liyu.lilacboss.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.object.Color;

public class HuayueCloneRenderer extends HuayueBossRenderer {

    private static final int FULL_BRIGHT_LIGHT = 15728880;

    public HuayueCloneRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    public Color getRenderColor(HuayueBossEntity animatable, float partialTick, int packedLight) {
        // The values are red, green, blue and alpha as 0..1 floats, and the 0.50 alpha halves
        // opacity. The same colour is returned for every tick and light level.
        return Color.ofRGBA(1.0F, 0.55F, 0.80F, 0.50F);
    }

    @Override
    public RenderType getRenderType(HuayueBossEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_234338_(texture);
    }

    @Override
    public void m_7392_(HuayueBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // The incoming packedLight is discarded, so the clone is lit the same in darkness and
        // daylight.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, FULL_BRIGHT_LIGHT);
    }
}
