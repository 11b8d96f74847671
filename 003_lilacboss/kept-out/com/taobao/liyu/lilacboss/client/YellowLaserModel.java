/*
 * Points GeckoLib at fixed geometry, texture and animation files for the yellow laser. No entity
 * state is read, so every laser instance uses the same resources.
 */
package com.taobao.liyu.lilacboss.client;

import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class YellowLaserModel extends GeoModel<YellowLaserEntity> {

    @Override
    public ResourceLocation getModelResource(YellowLaserEntity animatable) {
        return new ResourceLocation("lilac_boss", "geo/yellow_laser.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(YellowLaserEntity animatable) {
        return new ResourceLocation("lilac_boss", "textures/entity/yellow_laser.png");
    }

    @Override
    public ResourceLocation getAnimationResource(YellowLaserEntity animatable) {
        return new ResourceLocation("lilac_boss", "animations/yellow_laser.animation.json");
    }
}
