/*
 * Gives GeckoLib the geometry, texture and animation locations for StarrySkyEntity; two paths are
 * written in this class, while the animation location is read from a constant held elsewhere.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.client.animation.ModAnimationResources;
import com.taobao.liyu.lilacboss.entity.StarrySkyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class StarrySkyModel extends GeoModel<StarrySkyEntity> {

    @Override
    public ResourceLocation getModelResource(StarrySkyEntity animatable) {
        // A new location is built on each call, and the result does not depend on the animatable.
        return new ResourceLocation("lilac_boss", "geo/starry_sky.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StarrySkyEntity animatable) {
        return new ResourceLocation("lilac_boss", "textures/entity/starry_sky.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StarrySkyEntity animatable) {
        // This path is not spelled out in this class, so the animation file is changed where
        // STARRY_SKY is defined.
        return ModAnimationResources.STARRY_SKY;
    }
}
