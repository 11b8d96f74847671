/*
 * GeckoLib model for the Huayue boss that switches between two textures by the entity's
 * isStageTwoSkin flag, while geometry and animation stay the same in both stages.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.client.animation.ModAnimationResources;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HuayueBossModel extends GeoModel<HuayueBossEntity> {

    private static final ResourceLocation TEX_STAGE_ONE = new ResourceLocation("lilac_boss", "textures/entity/huayue.png");
    private static final ResourceLocation TEX_STAGE_TWO = new ResourceLocation("lilac_boss", "textures/entity/huayue_stage2.png");

    @Override
    public ResourceLocation getModelResource(HuayueBossEntity animatable) {
        // A new location is built on each call, but it always names the same geometry file.
        return new ResourceLocation("lilac_boss", "geo/huayue.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HuayueBossEntity animatable) {
        // True picks the stage-two texture and false picks the stage-one texture.
        return animatable.isStageTwoSkin() ? TEX_STAGE_TWO : TEX_STAGE_ONE;
    }

    @Override
    public ResourceLocation getAnimationResource(HuayueBossEntity animatable) {
        return ModAnimationResources.HUAYUE;
    }

}
