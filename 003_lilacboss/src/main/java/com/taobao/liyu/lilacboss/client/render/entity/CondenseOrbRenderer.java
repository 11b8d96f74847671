/*
 * Draws the condense orb through GeckoLib with CondenseOrbModel, choosing between two textures
 * from the entity's isPurpleVariant() flag. m_5478_ and the GeoAnimatable-typed getTextureLocation
 * both resolve the texture through that one check. Rendering passes on the fixed value 0xF000F0
 * whatever light the caller supplies.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.entity.CondenseOrbModel;
import com.taobao.liyu.lilacboss.entity.CondenseOrbEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CondenseOrbRenderer extends GeoEntityRenderer<CondenseOrbEntity> {

    private static final ResourceLocation TEXTURE_GOLD = new ResourceLocation("lilac_boss", "textures/entity/condense.png");
    private static final ResourceLocation TEXTURE_PURPLE = new ResourceLocation("lilac_boss", "textures/entity/condense2.png");

    public CondenseOrbRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CondenseOrbModel());
        // f_114477_ is set to 0.0f, as in StarrySkyRenderer and YellowLaserRenderer, while
        // HuayueBossRenderer uses 0.55f.
        this.f_114477_ = 0.0f;
    }

    @Override
    public ResourceLocation m_5478_(CondenseOrbEntity entity) {
        return entity.isPurpleVariant() ? TEXTURE_PURPLE : TEXTURE_GOLD;
    }

    @Override
    public RenderType getRenderType(CondenseOrbEntity entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The render type depends only on the texture, so the purple and gold variants differ in
        // texture alone.
        return RenderType.m_234338_(texture);
    }

    @Override
    public void m_7392_(CondenseOrbEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The incoming packedLight is discarded and 0xF000F0 is passed on, so every orb renders
        // with the same light value.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 0xF000F0);
    }

    /**
     * The cast is unchecked, so an animatable that is not a CondenseOrbEntity throws
     * ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((CondenseOrbEntity) animatable);
    }
}
