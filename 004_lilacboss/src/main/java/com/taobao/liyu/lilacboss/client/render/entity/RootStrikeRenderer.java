/*
 * Draws the root strike with RootStrikeModel and one fixed texture. While f_19797_ is below
 * RootStrikeEntity.WARNING_TICKS and the entity is not skipping the warning, only the base
 * renderer runs. After that, the model is turned to the entity's yaw, animated from its age and
 * drawn.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.taobao.liyu.lilacboss.client.model.ModModelLayers;
import com.taobao.liyu.lilacboss.client.model.entity.RootStrikeModel;
import com.taobao.liyu.lilacboss.entity.RootStrikeEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class RootStrikeRenderer extends EntityRenderer<RootStrikeEntity> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("lilac_boss", "textures/entity/root_strike.png");
    private final RootStrikeModel model;
    
    public RootStrikeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new RootStrikeModel(context.m_174023_(ModModelLayers.ROOT_STRIKE));
    }

    @Override
    public void m_7392_(RootStrikeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 如果不是跳过预警模式且预警时间未到，不渲染模型
        if (!entity.isSkippingWarning() && entity.f_19797_ < RootStrikeEntity.WARNING_TICKS) {
             // On this early path the base renderer still runs, so only the model is held back.
             super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
             return;
        }
        
        poseStack.m_85836_();
        
        // 根据实体朝向旋转
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_()));
        
        // 渲染模型
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        
        // Animation time is f_19797_ plus partialTicks, so motion stays smooth between ticks: at
        // tick 20 with partialTicks 0.25 the model gets 20.25. The other four arguments are 0.
        model.m_6973_(entity, 0, 0, entity.f_19797_ + partialTicks, 0, 0);
        
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        
        poseStack.m_85849_();
        
        // Called after the pop, so the base renderer gets the unrotated pose.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
    
    @Override
    public ResourceLocation m_5478_(RootStrikeEntity entity) {
        return TEXTURE;
    }
}
