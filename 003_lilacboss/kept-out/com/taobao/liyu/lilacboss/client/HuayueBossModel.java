/*
 * Supplies GeckoLib with the boss's geometry, animation and texture. The texture swaps when the
 * entity reports the stage-two skin, while geometry and animation stay the same for both stages.
 */
package com.taobao.liyu.lilacboss.client;

import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HuayueBossModel extends GeoModel<HuayueBossEntity> {

    private static final ResourceLocation TEX_STAGE_ONE =
            new ResourceLocation("lilac_boss", "textures/entity/huayue.png");
    private static final ResourceLocation TEX_STAGE_TWO =
            new ResourceLocation("lilac_boss", "textures/entity/huayue_stage2.png");

    @Override
    public ResourceLocation getModelResource(HuayueBossEntity animatable) {
        return new ResourceLocation("lilac_boss", "geo/huayue.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HuayueBossEntity animatable) {
        // The entity is read on every call, so the skin follows isStageTwoSkin as soon as it
        // changes, with no renderer rebuild.
        return animatable.isStageTwoSkin() ? TEX_STAGE_TWO : TEX_STAGE_ONE;
    }

    @Override
    public ResourceLocation getAnimationResource(HuayueBossEntity animatable) {
        return new ResourceLocation("lilac_boss", "animations/huayue.animation.json");
    }
}
