/*
 * Renders the shadow orchid with the stinging orchid model and its own shadow texture, scaled by
 * 1.9. Its render type is always built from that texture, whatever the visibility flags. After the
 * body it adds the shared fire quads with a smaller size and budget than the stinging orchid's.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.client.model.ModModelLayers;
import com.taobao.liyu.lilacboss.client.model.entity.StingingOrchidModel;
import com.taobao.liyu.lilacboss.entity.OrchidShadowEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class OrchidShadowRenderer extends MobRenderer<OrchidShadowEntity, StingingOrchidModel<OrchidShadowEntity>>
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("lilac_boss", "textures/entity/stinging_orchid_shadow.png");

    public OrchidShadowRenderer(EntityRendererProvider.Context context)
    {
        // 1.8 goes to the superclass constructor. The model is built from the same STINGING_ORCHID
        // layer that StingingOrchidRenderer uses.
        super(context, new StingingOrchidModel<>(context.m_174023_(ModModelLayers.STINGING_ORCHID)), 1.8F);
    }

    @Override
    public ResourceLocation m_5478_(OrchidShadowEntity entity)
    {
        return TEXTURE;
    }

    @Override
    protected RenderType m_7225_(OrchidShadowEntity entity, boolean bodyVisible, boolean translucent, boolean glowing)
    {
        // bodyVisible, translucent and glowing are ignored, so every state gets the same
        // texture-based type.
        return RenderType.m_110473_(this.m_5478_(entity));
    }

    @Override
    public void m_7392_(OrchidShadowEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight)
    {
        // The 1.9 scale wraps only the superclass render. The fire call comes after m_85849_,
        // outside that scale, and with size 1.15 and budget 1.35 it draws three layers.
        poseStack.m_85836_();
        poseStack.m_85841_(1.9F, 1.9F, 1.9F);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.m_85849_();
        OrchidFireRenderer.renderSmallFire(poseStack, buffer, entity, this.f_114476_.m_253208_(), 1.15F, 1.35F);
    }
}
