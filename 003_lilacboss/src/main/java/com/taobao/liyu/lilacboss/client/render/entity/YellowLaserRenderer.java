/*
 * Draws the yellow laser with YellowLaserModel, turned to a yaw and pitch that are smoothed from
 * frame to frame. The smoothed angles and their init flag live on the entity itself, in
 * smoothRenderYaw, smoothRenderPitch and smoothRenderRotInit. Each call computes target angles for
 * the current partialTick and eases the stored angles toward them. It then applies them as
 * rotations, plus an extra 90-degree turn until hasLaunched() is true.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.taobao.liyu.lilacboss.client.model.entity.YellowLaserModel;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class YellowLaserRenderer extends GeoEntityRenderer<YellowLaserEntity> {

    public YellowLaserRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new YellowLaserModel());
        this.f_114477_ = 0;
    }

    @Override
    public RenderType getRenderType(YellowLaserEntity entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_234338_(texture);
    }

    @Override
    public void m_7392_(YellowLaserEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float targetYaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float targetPitch = Mth.m_14189_(partialTick, entity.f_19860_, entity.m_146909_());

        // On the first rendered frame, the stored angles jump straight to the target, so the
        // easing below does not swing in from 0.
        if (!entity.smoothRenderRotInit) {
            entity.smoothRenderYaw = targetYaw;
            entity.smoothRenderPitch = targetPitch;
            entity.smoothRenderRotInit = true;
        }

        // Each call closes 45% of the remaining gap: stored yaw 10 and target 30 give 10 + 20 *
        // 0.45 = 19, then 19 + 11 * 0.45 = 23.95 on the next call.
        float rotSmooth = 0.45f;
        // Only the yaw difference passes through m_14177_ before it is scaled; pitch uses the raw
        // difference.
        entity.smoothRenderYaw += Mth.m_14177_(targetYaw - entity.smoothRenderYaw) * rotSmooth;
        entity.smoothRenderPitch += (targetPitch - entity.smoothRenderPitch) * rotSmooth;

        poseStack.m_85836_();
        // Yaw about Axis.f_252436_ is applied before pitch about Axis.f_252529_; swapping them
        // gives a different orientation, because rotations do not commute.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.smoothRenderYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.smoothRenderPitch));

        if (!entity.hasLaunched()) {
            // Before launch, an extra 90.0f turn about the yaw axis is applied after the pitch.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0f));
        }

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 0xF000F0);
        poseStack.m_85849_();
    }
}
