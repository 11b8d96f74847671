/*
 * Builds and animates a flat ground effect. createBodyLayer registers a center patch and eight
 * tendril parts spaced evenly around the vertical axis, and the constructor fetches them by the
 * same names. m_6973_ then reshapes them every frame from the entity's emerge and bite progress
 * plus ageInTicks. The count of eight appears in the array size, the layer loop and the part
 * names, so all three must change together.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.RootStrikeEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * 程序化根须地裂模型：中心一块贴地斑块，周围 8 条放射状根须。
 */
public class RootStrikeModel extends HierarchicalModel<RootStrikeEntity> {

    private final ModelPart root;
    private final ModelPart centerPatch;
    private final ModelPart[] tendrils = new ModelPart[8];

    public RootStrikeModel(ModelPart root) {
        this.root = root;
        this.centerPatch = root.m_171324_("center_patch");
        for (int i = 0; i < tendrils.length; i++) {
            tendrils[i] = root.m_171324_("tendril_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("center_patch",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-12.0f, 0.02f, -12.0f, 24.0f, 0.12f, 24.0f),
                PartPose.f_171404_);

        for (int i = 0; i < 8; i++) {
            // 6.2831855 is 2π, so the tendrils sit 45° (about 0.785 rad) apart; for example, i = 2
            // gives about 1.571.
            float angle = i * 6.2831855f / 8.0f;
            root.m_171599_("tendril_" + i,
                    CubeListBuilder.m_171558_().m_171514_(0, 28)
                            .m_171481_(-1.0f, 0.03f, -18.0f, 2.0f, 0.10f, 15.0f),
                    PartPose.m_171430_(0.0f, angle, 0.0f));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    @Override
    public void m_6973_(RootStrikeEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        float appear = entity.getEmergeProgress();
        float bite = entity.getBiteProgress();
        float pulse = Mth.m_14031_(ageInTicks * 0.18f) * 0.025f;

        // This goes from 0.55 at appear 0 to 0 at appear 1; appear 0.5 gives 0.275.
        root.f_104201_ = (1.0f - appear) * 0.55f;

        // With pulse 0 this runs from 0.40 at appear 0 to 1.00 at appear 1.
        centerPatch.f_233554_ = 0.40f + appear * (0.60f + pulse);
        centerPatch.f_233553_ = 0.55f + appear * 0.45f;
        centerPatch.f_233555_ = 0.55f + appear * 0.45f;

        for (int i = 0; i < tendrils.length; i++) {
            ModelPart tendril = tendrils[i];
            // This is true only when appear is above 0.05; at exactly 0.05 it is still false.
            tendril.f_104207_ = appear > 0.05f;
            // The base angle repeats the layer's i·2π/8 spacing, and the m_14031_ term scaled by
            // 0.025 adds a small offset whose + i gives each tendril its own phase.
            tendril.f_104204_ = i * 6.2831855f / tendrils.length
                    + Mth.m_14031_(ageInTicks * 0.04f + i) * 0.025f;
            tendril.f_233553_ = 0.55f + appear * 0.45f;
            // Bite progress shortens the tendrils: at appear 1 this is 1.00 with bite 0 and 0.92
            // with bite 1.
            tendril.f_233555_ = 0.45f + appear * (0.55f - bite * 0.08f);
        }
    }
}
