/*
 * A single-part entity model. createBodyLayer builds a mesh with one child named aura on a 64×32
 * texture, the constructor looks that child up from the baked root, and rendering draws only that
 * part with the caller's light, overlay and colour values.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * 花月剑气模型：使用 64×32 贴图的一块薄板。
 */
public class BladeAuraModel<T extends Entity> extends EntityModel<T> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("lilac_boss", "blade_aura"),
            "main");

    private final ModelPart aura;

    public BladeAuraModel(ModelPart root) {
        // This name must match the aura string registered in createBodyLayer.
        this.aura = root.m_171324_("aura");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("aura",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-12.0f, -8.5f, -0.5f, 24.0f, 17.0f, 1.0f),
                PartPose.f_171404_);
        // The 64 × 32 size must match the texture image, since the UVs from offset 0, 0 are laid
        // out against it.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int light, int overlay, float r, float g, float b, float a) {
        // Light, overlay and the four colour factors pass straight through, so tint and alpha are
        // entirely up to the caller.
        aura.m_104306_(poseStack, vertexConsumer, light, overlay, r, g, b, a);
    }
}
