/*
 * Builds and animates a layered plant model. createBodyLayer registers every named cube and pose,
 * the constructor looks the same names up into fields and arrays, and m_6973_ recomputes each
 * part's flags, offsets, rotations and scales every frame from the entity's bloom, summon-fade and
 * death state. m_6973_ leaves the summon fade in summonFlowerAlpha, which m_7695_ reads to choose
 * how to draw. It either draws the whole tree in one pass, or draws the ground group at full alpha
 * and the flower group at reduced alpha. Only StingingOrchidEntity and OrchidShadowEntity change
 * the inputs; any other entity keeps bloom, fade and death at zero.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.taobao.liyu.lilacboss.entity.OrchidShadowEntity;
import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Accepts any Entity type; m_6973_ checks the runtime class to decide which inputs it reads, so no
 * entity-specific method is called on other entities.
 */
public class StingingOrchidModel<T extends Entity> extends HierarchicalModel<T> {
    /**
     * root is the part passed to the constructor; m_142109_ returns it, and the single-pass branch
     * of m_7695_ draws through it, so every named part below must have been added under the root
     * in createBodyLayer.
     */
    private final ModelPart root;
    private final ModelPart base;
    private final ModelPart lowerStem;
    private final ModelPart middleStem;
    private final ModelPart upperStem;
    private final ModelPart centralCore;
    private final ModelPart coreCap;
    /**
     * Each array length must equal the literal loop count used in createBodyLayer (10 tendrils, 12
     * leaves and veins, 8 sepals, 10 outer and 6 inner petals, 12 stamens and tips, 7 side flowers
     * of 5 petals), because the constructor looks up one registered name per slot.
     */
    private final ModelPart[] rootTendrils = new ModelPart[10];
    private final ModelPart[] leaves = new ModelPart[12];
    private final ModelPart[] leafVeins = new ModelPart[12];
    private final ModelPart[] sepals = new ModelPart[8];
    private final ModelPart[] outerPetals = new ModelPart[10];
    private final ModelPart[] innerPetals = new ModelPart[6];
    private final ModelPart[] stamens = new ModelPart[12];
    private final ModelPart[] pollenTips = new ModelPart[12];
    private final ModelPart[] sideStems = new ModelPart[7];
    private final ModelPart[] sideCores = new ModelPart[7];
    private final ModelPart[] sideBuds = new ModelPart[7];
    private final ModelPart[][] sidePetals = new ModelPart[7][5];
    /**
     * Written by m_6973_ as 1 - summonRetract and read by m_7695_, so the animation call must run
     * before rendering for the current fade to apply; it starts at 1.0, which takes the
     * single-pass render path.
     */
    private float summonFlowerAlpha = 1.0F;

    /**
     * Pulls every part out of root by the exact strings createBodyLayer used, including the index
     * suffixes, so renaming a part or changing a count in one place requires the same change in
     * the other.
     */
    public StingingOrchidModel(ModelPart root) {
        this.root = root;
        this.base = root.m_171324_("base");
        this.lowerStem = root.m_171324_("lower_stem");
        this.middleStem = root.m_171324_("middle_stem");
        this.upperStem = root.m_171324_("upper_stem");
        this.centralCore = root.m_171324_("central_core");
        this.coreCap = root.m_171324_("core_cap");

        for (int i = 0; i < this.rootTendrils.length; i++) {
            // Names are built as "root_tendril_0" to "root_tendril_9", matching the loop in
            // createBodyLayer.
            this.rootTendrils[i] = root.m_171324_("root_tendril_" + i);
        }

        for (int i = 0; i < this.leaves.length; i++) {
            this.leaves[i] = root.m_171324_("leaf_" + i);
            // Leaves and veins share an index, so leafVeins[i] always pairs with leaves[i];
            // m_6973_ relies on this to copy a leaf's rotation onto its vein.
            this.leafVeins[i] = root.m_171324_("leaf_vein_" + i);
        }

        for (int i = 0; i < this.sepals.length; i++) {
            this.sepals[i] = root.m_171324_("sepal_" + i);
        }

        for (int i = 0; i < this.outerPetals.length; i++) {
            this.outerPetals[i] = root.m_171324_("outer_petal_" + i);
        }

        for (int i = 0; i < this.innerPetals.length; i++) {
            this.innerPetals[i] = root.m_171324_("inner_petal_" + i);
        }

        for (int i = 0; i < this.stamens.length; i++) {
            this.stamens[i] = root.m_171324_("stamen_" + i);
            this.pollenTips[i] = root.m_171324_("pollen_tip_" + i);
        }

        // The loop bound comes from sidePetals.length (7), but it also fills sideStems, sideCores
        // and sideBuds, so those three arrays must stay at least that long.
        for (int flower = 0; flower < this.sidePetals.length; flower++) {
            this.sideStems[flower] = root.m_171324_("side_stem_" + flower);
            this.sideCores[flower] = root.m_171324_("side_core_" + flower);
            this.sideBuds[flower] = root.m_171324_("side_bud_" + flower);
            for (int petal = 0; petal < this.sidePetals[flower].length; petal++) {
                // Petal names carry two indices, for example flower 3 petal 4 becomes
                // "side_petal_3_4".
                this.sidePetals[flower][petal] = root.m_171324_("side_petal_" + flower + "_" + petal);
            }
        }
    }

    /**
     * Defines the geometry as one flat list of children under the mesh root, so no part inherits
     * another part's motion; stacked pieces line up only through their pivot numbers, which
     * m_6973_ later moves together.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_(
                "base",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 96)
                        .m_171481_(-9.0F, -3.0F, -9.0F, 18.0F, 3.0F, 18.0F),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F)
        );

        // The stem pieces stack by pivot: lower stem pivot 24 with height 14 reaches 10, where the
        // middle stem sits; its height 13 reaches -3 for the upper stem; that one's height 8
        // reaches -11, just above the core at -10, whose height 7 reaches -17 for the cap.
        root.m_171599_(
                "lower_stem",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 64)
                        .m_171481_(-3.0F, -14.0F, -3.0F, 6.0F, 14.0F, 6.0F),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F)
        );

        root.m_171599_(
                "middle_stem",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 64)
                        .m_171481_(-2.1F, -13.0F, -2.1F, 4.2F, 13.0F, 4.2F),
                PartPose.m_171419_(0.0F, 10.0F, 0.0F)
        );

        root.m_171599_(
                "upper_stem",
                CubeListBuilder.m_171558_()
                        .m_171514_(88, 64)
                        .m_171481_(-1.35F, -8.0F, -1.35F, 2.7F, 8.0F, 2.7F),
                PartPose.m_171419_(0.0F, -3.0F, 0.0F)
        );

        root.m_171599_(
                "central_core",
                CubeListBuilder.m_171558_()
                        .m_171514_(72, 24)
                        .m_171481_(-3.8F, -7.0F, -3.8F, 7.6F, 7.0F, 7.6F),
                PartPose.m_171419_(0.0F, -10.0F, 0.0F)
        );

        root.m_171599_(
                "core_cap",
                CubeListBuilder.m_171558_()
                        .m_171514_(104, 0)
                        .m_171481_(-1.8F, -3.0F, -1.8F, 3.6F, 3.0F, 3.6F),
                PartPose.m_171419_(0.0F, -17.0F, 0.0F)
        );

        // Ten tendrils at 36 degree steps around the y axis; for example i = 3 gives 3 * 2π / 10,
        // about 1.885 radians, and even and odd indices tilt the opposite way by 0.08.
        for (int i = 0; i < 10; i++) {
            float angle = i * (float) Math.PI * 2.0F / 10.0F;
            root.m_171599_(
                    "root_tendril_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(88, 86)
                            .m_171481_(-1.0F, -1.0F, -26.0F, 2.0F, 2.0F, 18.0F),
                    PartPose.m_171423_(0.0F, 22.0F, 0.0F, 0.0F, angle, i % 2 == 0 ? -0.08F : 0.08F)
            );
        }

        for (int i = 0; i < 12; i++) {
            float angle = i * (float) Math.PI * 2.0F / 12.0F;
            // Even leaves are longer: length 17 gives a box from z -17 with depth 12, ending at z
            // -5, while length 14 gives depth 9, also ending at z -5, so every leaf keeps the same
            // inner edge.
            float leafLength = i % 2 == 0 ? 17.0F : 14.0F;
            root.m_171599_(
                    "leaf_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 48)
                            .m_171481_(-1.45F, -0.6F, -leafLength, 2.9F, 1.2F, leafLength - 5.0F),
                    PartPose.m_171423_(0.0F, 21.9F, 0.0F, 0.14F, angle, i % 2 == 0 ? -0.05F : 0.05F)
            );

            // The vein uses depth leafLength - 6, so it starts at the leaf tip and stops one unit
            // short of the leaf's inner edge, at z -6.
            root.m_171599_(
                    "leaf_vein_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(18, 80)
                            .m_171481_(-0.18F, -0.12F, -leafLength, 0.36F, 0.36F, leafLength - 6.0F),
                    PartPose.m_171423_(0.0F, 21.2F, 0.0F, 0.14F, angle, 0.0F)
            );
        }

        // Eight sepals at 45 degree steps, pitched outward by 0.56, which m_6973_ keeps as the
        // resting value it adds sway to.
        for (int i = 0; i < 8; i++) {
            float angle = i * (float) Math.PI * 2.0F / 8.0F;
            root.m_171599_(
                    "sepal_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 48)
                            .m_171481_(-1.4F, -11.0F, -1.0F, 2.8F, 11.0F, 5.0F),
                    PartPose.m_171423_(0.0F, -5.0F, 0.0F, 0.56F, angle, i % 2 == 0 ? -0.12F : 0.12F)
            );
        }

        for (int i = 0; i < 10; i++) {
            float angle = i * (float) Math.PI * 2.0F / 10.0F;
            root.m_171599_(
                    "outer_petal_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(32, 0)
                            .m_171481_(-3.5F, -21.0F, -1.0F, 7.0F, 21.0F, 5.0F),
                    PartPose.m_171423_(0.0F, -8.0F, 0.0F, -0.28F, angle, i % 2 == 0 ? -0.06F : 0.06F)
            );
        }

        for (int i = 0; i < 6; i++) {
            // The extra 0.32 radians turns the six inner petals off the outer petals' 36 degree
            // grid so they do not line up.
            float angle = i * (float) Math.PI * 2.0F / 6.0F + 0.32F;
            root.m_171599_(
                    "inner_petal_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(80, 0)
                            .m_171481_(-2.5F, -15.0F, -1.0F, 5.0F, 15.0F, 4.0F),
                    PartPose.m_171423_(0.0F, -8.0F, 0.0F, -0.12F, angle, i % 2 == 0 ? 0.1F : -0.1F)
            );
        }

        for (int i = 0; i < 12; i++) {
            float angle = i * (float) Math.PI * 2.0F / 12.0F;
            // Places the stamens on a ring of radius 3.2 using the same angle as their yaw.
            float x = Mth.m_14031_(angle) * 3.2F;
            float z = Mth.m_14089_(angle) * 3.2F;

            root.m_171599_(
                    "stamen_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(96, 0)
                            .m_171481_(-0.4F, -10.0F, -0.4F, 0.8F, 10.0F, 0.8F),
                    PartPose.m_171423_(x, -13.0F, z, -0.2F, angle, i % 2 == 0 ? -0.12F : 0.12F)
            );

            // The tip is placed at the stamen's x and z with y -23, the stamen pivot -13 plus its
            // box height of -10, so it sits on the unrotated stamen top; unlike the stamen, it
            // carries no rotation.
            root.m_171599_(
                    "pollen_tip_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(104, 0)
                            .m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F),
                    PartPose.m_171419_(x, -23.0F, z)
            );
        }

        // 51.42857 is 360 / 7, so the seven side flowers are spread evenly, starting at 14 degrees
        // for flower 0 and 65.43 degrees for flower 1.
        for (int flower = 0; flower < 7; flower++) {
            // degrees to radians
            float angle = (flower * 51.42857F + 14.0F) * 0.017453292F;
            // Even flowers sit at radius 11 and odd ones at 15, staggering the ring in two depths.
            float radius = 11.0F + (flower % 2) * 4.0F;
            float x = Mth.m_14031_(angle) * radius;
            float z = Mth.m_14089_(angle) * radius;

            root.m_171599_(
                    "side_stem_" + flower,
                    CubeListBuilder.m_171558_()
                            .m_171514_(64, 64)
                            .m_171481_(-1.1F, -22.0F, -1.1F, 2.2F, 22.0F, 2.2F),
                    PartPose.m_171423_(x, 24.0F, z, flower % 2 == 0 ? -0.12F : 0.12F, angle, 0.0F)
            );

            root.m_171599_(
                    "side_core_" + flower,
                    CubeListBuilder.m_171558_()
                            .m_171514_(50, 24)
                            .m_171481_(-2.5F, -4.0F, -2.5F, 5.0F, 5.0F, 5.0F),
                    PartPose.m_171419_(x, 0.0F, z)
            );

            // The bud sits at 92 percent of the flower's radius and is turned 0.5 radians past it,
            // so it leans off the flower's own axis.
            root.m_171599_(
                    "side_bud_" + flower,
                    CubeListBuilder.m_171558_()
                            .m_171514_(96, 38)
                            .m_171481_(-2.0F, -6.0F, -2.0F, 4.0F, 6.0F, 4.0F),
                    PartPose.m_171423_(x * 0.92F, 6.0F, z * 0.92F, -0.18F, angle + 0.5F, 0.0F)
            );

            for (int petal = 0; petal < 5; petal++) {
                // Five petals at 72 degree steps, starting from the flower's own angle, all
                // sharing the flower's x and z as their pivot.
                float petalAngle = angle + petal * (float) Math.PI * 2.0F / 5.0F;
                root.m_171599_(
                        "side_petal_" + flower + "_" + petal,
                        CubeListBuilder.m_171558_()
                                .m_171514_(80, 0)
                                .m_171481_(-1.5F, -12.0F, -1.0F, 3.0F, 12.0F, 3.0F),
                        PartPose.m_171423_(x, 1.0F, z, -0.22F, petalAngle, 0.0F)
                );
            }
        }

        // Several parts pass the same pair to m_171514_ (0,48 for leaves and sepals, 80,0 for
        // inner and side petals, 104,0 for core cap and pollen tips, 64,64 for middle and side
        // stems), so editing that region of this 128 by 128 layer changes all of them.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Defaults used for any entity that is neither an orchid nor a shadow: closed petals, no
        // fade and no death motion.
        float bloom = 0.0F;
        int deathTicks = 0;
        float summonRetract = 0.0F;
        if (entity instanceof StingingOrchidEntity orchid) {
            // While blooming, the entity's progress is used directly; otherwise phase 2 or higher
            // forces full bloom and lower phases keep the flower closed.
            bloom = orchid.isBlooming() ? orchid.getBloomProgress() : (orchid.getPhase() >= 2 ? 1.0F : 0.0F);
            summonRetract = orchid.getSummonFlowerFadeProgress();
            deathTicks = orchid.getDeathAnimationTicks();
        } else if (entity instanceof OrchidShadowEntity) {
            // The shadow always renders fully bloomed and never fades or dies through this model.
            bloom = 1.0F;
        }
        this.summonFlowerAlpha = 1.0F - summonRetract;

        boolean dying = deathTicks > 0;
        // Death runs over 50 ticks: 25 ticks gives 0.5 before the bound call with 0 and 1; a
        // non-dying entity has 0 ticks and so 0 progress.
        float deathProgress = Mth.m_14036_(deathTicks / 50.0F, 0.0F, 1.0F);
        // Thresholds in ticks: side flowers drop at 29 ticks (0.58), ground parts at 32 ticks
        // (0.64 is past 0.62), and the central flower at 48 ticks (0.96).
        boolean onlyCentralFlower = dying && deathProgress > 0.62F;
        boolean summonNearlyHidden = summonRetract > 0.985F;
        // While dying, the central flower stays drawn even if the summon fade is almost complete,
        // until death progress reaches 0.96.
        boolean centralVisible = (!summonNearlyHidden || dying) && deathProgress < 0.96F;
        boolean groundVisible = !onlyCentralFlower;
        boolean sideVisible = !summonNearlyHidden && !onlyCentralFlower && deathProgress < 0.58F;

        // Wind stops completely while dying and otherwise weakens with the fade; for example a
        // summonRetract of 0.4 leaves 0.6 of the sway.
        float windAmount = dying ? 0.0F : 1.0F - summonRetract;
        float wind = Mth.m_14031_(ageInTicks * 0.045F) * windAmount;
        float crossWind = Mth.m_14089_(ageInTicks * 0.039F + 0.7F) * windAmount;
        // The sine result is halved and shifted up by 0.5 before windAmount scales it, so it bends
        // the middle and upper stems by a varying amount.
        float straighten = (Mth.m_14031_(ageInTicks * 0.022F + 1.1F) * 0.5F + 0.5F) * windAmount;
        // Flower parts and stems shrink toward different ends of summonRetract, 0.18 for flowers
        // and 0.28 for stems, so the stems stay relatively larger as the flower retracts.
        float flowerScale = Mth.m_14179_(summonRetract, 1.0F, 0.18F);
        float stemScale = Mth.m_14179_(summonRetract, 1.0F, 0.28F);
        // sinks into the ground while dying
        this.root.f_104201_ = dying ? deathProgress * 30.0F : 0.0F;

        this.base.f_104207_ = groundVisible;
        this.lowerStem.f_104207_ = groundVisible;
        // The middle and upper stems drop out with the flower once the fade passes 0.985, while
        // the base and lower stem stay with the ground group.
        this.middleStem.f_104207_ = groundVisible && !summonNearlyHidden;
        this.upperStem.f_104207_ = groundVisible && !summonNearlyHidden;
        this.lowerStem.f_104203_ = wind * 0.028F;
        this.lowerStem.f_104205_ = crossWind * 0.018F;

        // Each retracting part's offset grows with summonRetract, pulling it down toward the base;
        // at full retract the middle stem moves from 10 to 18 and the upper stem from -3 to 12.
        this.middleStem.f_104201_ = 10.0F + summonRetract * 8.0F;
        this.middleStem.f_233553_ = stemScale;
        this.middleStem.f_233554_ = stemScale;
        this.middleStem.f_233555_ = stemScale;
        this.middleStem.f_104203_ = wind * 0.06F - straighten * 0.014F;
        this.middleStem.f_104205_ = crossWind * 0.045F;
        this.upperStem.f_104201_ = -3.0F + summonRetract * 15.0F;
        this.upperStem.f_233553_ = stemScale;
        this.upperStem.f_233554_ = stemScale;
        this.upperStem.f_233555_ = stemScale;
        this.upperStem.f_104203_ = wind * 0.105F - straighten * 0.022F;
        this.upperStem.f_104205_ = crossWind * 0.075F;

        for (int i = 0; i < this.rootTendrils.length; i++) {
            ModelPart tendril = this.rootTendrils[i];
            tendril.f_104207_ = groundVisible;
            // The yaw is reassigned every frame to the same 36 degree step used at build time, so
            // only the roll term below actually animates.
            tendril.f_104204_ = i * (float) Math.PI * 2.0F / this.rootTendrils.length;
            tendril.f_104205_ = (i % 2 == 0 ? -0.08F : 0.08F) + Mth.m_14031_(ageInTicks * 0.032F + i) * 0.024F * windAmount;
        }

        for (int i = 0; i < this.leaves.length; i++) {
            float angle = i * (float) Math.PI * 2.0F / this.leaves.length;
            // Adding i * 0.7 to the phase keeps neighbouring leaves from swaying in step.
            float sway = Mth.m_14031_(ageInTicks * 0.04F + i * 0.7F) * windAmount;
            this.leaves[i].f_104207_ = groundVisible;
            this.leafVeins[i].f_104207_ = groundVisible;
            this.leaves[i].f_104203_ = 0.14F + sway * 0.045F;
            this.leaves[i].f_104204_ = angle + sway * 0.035F;
            this.leaves[i].f_104205_ = (i % 2 == 0 ? -0.05F : 0.05F) + sway * 0.05F;
            // Veins copy the leaf's pitch and yaw exactly, so the leaves must be updated first in
            // each iteration; the vein's roll is set on its own, with less sway.
            this.leafVeins[i].f_104203_ = this.leaves[i].f_104203_;
            this.leafVeins[i].f_104204_ = this.leaves[i].f_104204_;
            this.leafVeins[i].f_104205_ = sway * 0.026F;
        }
        // Sets the petals, stamens and tips in one call; the core, cap and sepals get the same
        // flag separately just below.
        setCentralVisible(centralVisible);
        this.centralCore.f_104207_ = centralVisible;
        this.coreCap.f_104207_ = centralVisible;
        // Each flower piece moves by its own factor so the stack collapses together; at full
        // retract the core goes from -10 to 14 and the cap from -17 to 13.
        this.centralCore.f_104201_ = -10.0F + summonRetract * 24.0F;
        this.centralCore.f_233553_ = flowerScale;
        this.centralCore.f_233554_ = flowerScale;
        this.centralCore.f_233555_ = flowerScale;
        this.coreCap.f_104201_ = -17.0F + summonRetract * 30.0F;
        this.coreCap.f_233553_ = flowerScale;
        this.coreCap.f_233554_ = flowerScale;
        this.coreCap.f_233555_ = flowerScale;
        // The core tilts by 65 percent of the upper stem's tilt and the cap by all of it, so the
        // flower head follows the stem's bend; the upper stem must be set before these lines.
        this.centralCore.f_104203_ = this.upperStem.f_104203_ * 0.65F;
        this.centralCore.f_104205_ = this.upperStem.f_104205_ * 0.65F;
        this.coreCap.f_104203_ = this.upperStem.f_104203_;
        this.coreCap.f_104205_ = this.upperStem.f_104205_;

        for (int i = 0; i < this.sepals.length; i++) {
            ModelPart sepal = this.sepals[i];
            sepal.f_104207_ = centralVisible;
            sepal.f_104201_ = -5.0F + summonRetract * 22.0F;
            sepal.f_233553_ = flowerScale;
            sepal.f_233554_ = flowerScale;
            sepal.f_233555_ = flowerScale;
            sepal.f_104203_ = 0.56F + Mth.m_14031_(ageInTicks * 0.045F + i) * 0.045F * windAmount;
            sepal.f_104205_ = (i % 2 == 0 ? -0.12F : 0.12F) + Mth.m_14089_(ageInTicks * 0.038F + i) * 0.035F * windAmount;
        }

        for (int i = 0; i < this.outerPetals.length; i++) {
            ModelPart petal = this.outerPetals[i];
            petal.f_104201_ = -8.0F + summonRetract * 28.0F;
            petal.f_233553_ = flowerScale;
            petal.f_233554_ = flowerScale;
            petal.f_233555_ = flowerScale;
            // Bloom pulls the outer petals back further: at bloom 0 the resting pitch is -0.24, at
            // bloom 1 it is -1.14, before the wind term is added.
            petal.f_104203_ = -0.24F - bloom * 0.90F + Mth.m_14031_(ageInTicks * 0.048F + i) * 0.08F * windAmount;
            petal.f_104205_ = (i % 2 == 0 ? -0.06F : 0.06F) + Mth.m_14031_(ageInTicks * 0.061F + i) * 0.055F * windAmount;
        }

        for (int i = 0; i < this.innerPetals.length; i++) {
            ModelPart petal = this.innerPetals[i];
            petal.f_104201_ = -8.0F + summonRetract * 27.0F;
            petal.f_233553_ = flowerScale;
            petal.f_233554_ = flowerScale;
            petal.f_233555_ = flowerScale;
            // Inner petals open less than the outer ones, from -0.10 at bloom 0 to -0.66 at bloom
            // 1.
            petal.f_104203_ = -0.10F - bloom * 0.56F + Mth.m_14031_(ageInTicks * 0.057F + i) * 0.07F * windAmount;
            petal.f_104205_ = (i % 2 == 0 ? 0.10F : -0.10F) + Mth.m_14089_(ageInTicks * 0.052F + i) * 0.045F * windAmount;
        }

        for (int i = 0; i < this.stamens.length; i++) {
            this.stamens[i].f_104201_ = -13.0F + summonRetract * 29.0F;
            this.stamens[i].f_233553_ = flowerScale;
            this.stamens[i].f_233554_ = flowerScale;
            this.stamens[i].f_233555_ = flowerScale;
            this.stamens[i].f_104203_ = -0.18F + Mth.m_14031_(ageInTicks * 0.078F + i) * 0.12F * windAmount;
            // The tip gets the largest retract factor (34) because it starts highest, at -23,
            // ending at 11 when fully retracted, plus a small bob scaled by windAmount.
            this.pollenTips[i].f_104201_ = -23.0F + summonRetract * 34.0F + Mth.m_14031_(ageInTicks * 0.085F + i) * 0.38F * windAmount;
            this.pollenTips[i].f_233553_ = flowerScale;
            this.pollenTips[i].f_233554_ = flowerScale;
            this.pollenTips[i].f_233555_ = flowerScale;
        }

        for (int flower = 0; flower < this.sidePetals.length; flower++) {
            // Recomputes the same angle as createBodyLayer so the stem's yaw set below matches its
            // built placement.
            float angle = (flower * 51.42857F + 14.0F) * 0.017453292F;
            float flowerSway = Mth.m_14031_(ageInTicks * 0.045F + flower) * windAmount;
            // Side stems shrink toward 0.24, while the side cores, buds and petals use
            // flowerScale.
            float sideScale = Mth.m_14179_(summonRetract, 1.0F, 0.24F);
            this.sideStems[flower].f_104207_ = sideVisible;
            this.sideCores[flower].f_104207_ = sideVisible;
            this.sideBuds[flower].f_104207_ = sideVisible;
            this.sideStems[flower].f_104201_ = 24.0F + summonRetract * 3.5F;
            this.sideStems[flower].f_233553_ = sideScale;
            this.sideStems[flower].f_233554_ = sideScale;
            this.sideStems[flower].f_233555_ = sideScale;
            this.sideStems[flower].f_104203_ = (flower % 2 == 0 ? -0.12F : 0.12F) + flowerSway * 0.09F;
            this.sideStems[flower].f_104204_ = angle;
            this.sideStems[flower].f_104205_ = flowerSway * 0.075F;
            // The side core rests at its built height of 0 and moves down by up to 12 as the
            // flower retracts.
            this.sideCores[flower].f_104201_ = summonRetract * 12.0F + Mth.m_14031_(ageInTicks * 0.04F + flower) * 0.34F * windAmount;
            this.sideCores[flower].f_233553_ = flowerScale;
            this.sideCores[flower].f_233554_ = flowerScale;
            this.sideCores[flower].f_233555_ = flowerScale;
            this.sideBuds[flower].f_104201_ = 6.0F + summonRetract * 10.0F;
            this.sideBuds[flower].f_233553_ = flowerScale;
            this.sideBuds[flower].f_233554_ = flowerScale;
            this.sideBuds[flower].f_233555_ = flowerScale;
            this.sideBuds[flower].f_104203_ = -0.18F + flowerSway * 0.065F;

            for (int petalIndex = 0; petalIndex < this.sidePetals[flower].length; petalIndex++) {
                ModelPart petal = this.sidePetals[flower][petalIndex];
                petal.f_104207_ = sideVisible;
                petal.f_104201_ = 1.0F + summonRetract * 13.0F;
                petal.f_233553_ = flowerScale;
                petal.f_233554_ = flowerScale;
                petal.f_233555_ = flowerScale;
                // Side petals open from -0.16 at bloom 0 to -0.78 at bloom 1, and adding both the
                // flower and petal index to the phase keeps them out of step.
                petal.f_104203_ = -0.16F - bloom * 0.62F + Mth.m_14031_(ageInTicks * 0.058F + flower + petalIndex) * 0.075F * windAmount;
                petal.f_104205_ = Mth.m_14089_(ageInTicks * 0.052F + flower + petalIndex) * 0.04F * windAmount;
            }
        }
    }

    /**
     * Draws either the whole tree in one pass or two groups with separate alpha, based on
     * summonFlowerAlpha from the last m_6973_ call.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // fully opaque: render the whole tree in one pass
        if (this.summonFlowerAlpha >= 0.995F) {
            // Reached when summonRetract is at most 0.005; every part is drawn with the caller's
            // alpha.
            this.root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
            return;
        }

        // otherwise the ground parts stay opaque and the flower parts fade out
        poseStack.m_85836_();
        // Children are drawn one by one in this branch, so the root's own transform, including the
        // sink offset set while dying, is applied here first; m_85836_ and m_85849_ bracket it so
        // it does not carry past this call.
        this.root.m_104299_(poseStack);
        // Ground parts are drawn with the caller's alpha, unscaled by the fade.
        renderStableParts(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        // Below 0.025, that is summonRetract of 0.975 or more, the flower group is skipped
        // entirely, even though m_6973_ keeps its flags set until 0.985.
        if (this.summonFlowerAlpha > 0.025F) {
            renderFlowerParts(
                    poseStack,
                    vertexConsumer,
                    packedLight,
                    packedOverlay,
                    red,
                    green,
                    blue,
                    alpha * this.summonFlowerAlpha
            );
        }
        poseStack.m_85849_();
    }

    /**
     * Draws the base, lower stem, tendrils, leaves and veins, the same parts whose flags follow
     * groundVisible in m_6973_.
     */
    private void renderStableParts(
            PoseStack poseStack,
            VertexConsumer vertexConsumer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        renderPart(this.base, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        renderPart(this.lowerStem, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        for (ModelPart tendril : this.rootTendrils) {
            renderPart(tendril, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (int i = 0; i < this.leaves.length; i++) {
            renderPart(this.leaves[i], poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
            renderPart(this.leafVeins[i], poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    /**
     * Also draws the middle and upper stems, so they fade with the flower while the base and lower
     * stem remain at full alpha.
     */
    private void renderFlowerParts(
            PoseStack poseStack,
            VertexConsumer vertexConsumer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        renderPart(this.middleStem, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        renderPart(this.upperStem, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        renderPart(this.centralCore, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        renderPart(this.coreCap, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        for (ModelPart sepal : this.sepals) {
            renderPart(sepal, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (ModelPart petal : this.outerPetals) {
            renderPart(petal, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (ModelPart petal : this.innerPetals) {
            renderPart(petal, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (int i = 0; i < this.stamens.length; i++) {
            renderPart(this.stamens[i], poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
            renderPart(this.pollenTips[i], poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (int flower = 0; flower < this.sidePetals.length; flower++) {
            renderPart(this.sideStems[flower], poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
            renderPart(this.sideCores[flower], poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
            renderPart(this.sideBuds[flower], poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
            for (ModelPart petal : this.sidePetals[flower]) {
                renderPart(petal, poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
            }
        }
    }

    /**
     * Single point through which both groups draw each part, forwarding every argument unchanged
     * to that part's m_104306_.
     */
    private void renderPart(
            ModelPart part,
            PoseStack poseStack,
            VertexConsumer vertexConsumer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        part.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Gives the outer petals, inner petals, stamens and pollen tips one shared flag; sepals, core
     * and cap are set directly by m_6973_.
     */
    private void setCentralVisible(boolean visible) {
        for (ModelPart part : this.outerPetals) {
            part.f_104207_ = visible;
        }

        for (ModelPart part : this.innerPetals) {
            part.f_104207_ = visible;
        }

        for (ModelPart part : this.stamens) {
            part.f_104207_ = visible;
        }

        for (ModelPart part : this.pollenTips) {
            part.f_104207_ = visible;
        }
    }
}
