/*
 * Draws the boss clone as a tinted, see-through copy of the boss. It reuses HuayueBossRenderer,
 * including its model, shadow setting and zero death rotation. It changes only the colour, the
 * render type and the light value passed down.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.object.Color;

public class HuayueCloneRenderer extends HuayueBossRenderer {
    
    /**
     * The same packed light value that YellowLaserRenderer and MagicFieldRenderer write inline.
     */
    private static final int FULL_BRIGHT_LIGHT = 15728880;

    public HuayueCloneRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    /**
     * The tint ignores the entity, partialTick and packedLight, so every clone in every frame gets
     * the same colour.
     */
    @Override
    public Color getRenderColor(HuayueBossEntity animatable, float partialTick, int packedLight) {
        // Return pink color with 50% opacity
        return Color.ofRGBA(1.0f, 0.55f, 0.8f, 0.5f);
    }

    @Override
    public RenderType getRenderType(HuayueBossEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Translucent emissive render type so the clone is see-through and glows
        return RenderType.m_234338_(texture);
    }

    @Override
    public void m_7392_(HuayueBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Always render at full brightness
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, FULL_BRIGHT_LIGHT);
    }
}
