/*
 * Renders the stinging orchid with its model and texture at double scale, then overlays the shared
 * fire quads after the body. While the entity's summon flower alpha is below 0.995, the render
 * type switches to one built from the texture. m_6441_ is fixed at 0.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.ModModelLayers;
import com.taobao.liyu.lilacboss.client.model.entity.StingingOrchidModel;
import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StingingOrchidRenderer extends MobRenderer<StingingOrchidEntity, StingingOrchidModel<StingingOrchidEntity>>
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("lilac_boss", "textures/entity/stinging_orchid.png");

    public StingingOrchidRenderer(EntityRendererProvider.Context context)
    {
        // 2.4 goes to the superclass constructor, and the model comes from the same layer the
        // shadow renderer uses.
        super(context, new StingingOrchidModel<>(context.m_174023_(ModModelLayers.STINGING_ORCHID)), 2.4F);
    }

    @Override
    public ResourceLocation m_5478_(StingingOrchidEntity entity)
    {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(StingingOrchidEntity entity, PoseStack poseStack, float partialTickTime)
    {
        // Unlike the shadow renderer, the 2.0 scale is applied in this hook rather than around the
        // superclass render call.
        poseStack.m_85841_(2.0F, 2.0F, 2.0F);
    }

    @Override
    protected RenderType m_7225_(StingingOrchidEntity entity, boolean bodyVisible, boolean translucent, boolean glowing)
    {
        // A null base type is passed through unchanged. Otherwise an alpha of 0.99 gets the
        // texture type, while 1.0 keeps baseType.
        RenderType baseType = super.m_7225_(entity, bodyVisible, translucent, glowing);

        // Switch to a translucent type while the summon flower has not fully faded in
        if(baseType != null && entity.getSummonFlowerAlpha() < 0.995F)
        {
            return RenderType.m_110473_(this.m_5478_(entity));
        }

        return baseType;
    }

    @Override
    public void m_7392_(StingingOrchidEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight)
    {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // The size and budget are both larger than the shadow's 1.15 and 1.35, so the quads are
        // wider and the loop runs at least three layers.
        OrchidFireRenderer.renderSmallFire(poseStack, buffer, entity, this.f_114476_.m_253208_(), 1.35F, 1.45F);
    }

    @Override
    protected float m_6441_(StingingOrchidEntity entity)
    {
        // Returns 0 for every entity, whatever its state.
        return 0.0F;
    }
}
