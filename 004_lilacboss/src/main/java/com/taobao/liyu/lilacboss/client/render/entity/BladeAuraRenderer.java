/*
 * Draws the blade aura as a flat BladeAuraModel with one fixed texture. Each frame it turns the
 * pose to the entity's interpolated yaw and pitch, stands the model upright, scales it and renders
 * it. It then restores the pose before the base renderer runs.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.taobao.liyu.lilacboss.client.model.entity.BladeAuraModel;
import com.taobao.liyu.lilacboss.entity.BladeAuraEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BladeAuraRenderer extends EntityRenderer<BladeAuraEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("lilac_boss", "textures/entity/blade_aura.png");
    private final BladeAuraModel<BladeAuraEntity> model;

    public BladeAuraRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new BladeAuraModel<>(ctx.m_174023_(BladeAuraModel.LAYER_LOCATION));
    }

    /**
     * Gives 15 for every entity and position, so the aura's light does not depend on its
     * surroundings.
     */
    @Override
    protected int m_6086_(BladeAuraEntity entity, BlockPos pos) {
        return 15;
    }

    @Override
    public void m_7392_(BladeAuraEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // This push and the matching pop keep the rotations and scale local to this draw.
        poseStack.m_85836_();
        
        float scale = 2.0F;
        
        // Align with the entity's interpolated rotation
        float yRot = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) - 180.0F;
        // Pitch is interpolated the same way: partialTick 0.5 between 10 and 30 gives 20. Only yaw
        // gets the extra -180.
        float xRot = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());

        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
        
        // The model is flat; rotate it 90 degrees around X so it stands upright
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        
        // Doubles X and Y and cuts Z to a quarter, in the model's own axes, since the scale
        // follows the rotations.
        poseStack.m_85841_(scale, scale, 0.25F);
        
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        
        poseStack.m_85849_();
        // Runs after the pop, so the base renderer works on the untouched pose.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BladeAuraEntity entity) {
        return TEXTURE;
    }
}
