/*
 * GeckoLib model binding for the flying leaf entity, returning one fixed geometry, texture and
 * animation location for every instance and ignoring the entity passed in.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.FlyingLeafEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FlyingLeafModel extends GeoModel<FlyingLeafEntity> {

    /**
     * These are built once and shared, and no getter reads the animatable, so every leaf uses
     * exactly these three assets.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("lilac_boss", "geo/flying_leaf.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("lilac_boss", "textures/entity/flying_leaf.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("lilac_boss", "animations/flying_leaf.animation.json");

    @Override
    public ResourceLocation getModelResource(FlyingLeafEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(FlyingLeafEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(FlyingLeafEntity animatable) {
        return ANIMATION;
    }
}
