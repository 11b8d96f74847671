/*
 * Points GeckoLib at the eclipse_shield geometry, texture and animation files for
 * EclipseShieldEntity; each getter ignores its animatable argument and returns a fixed location,
 * so every shield renders with identical assets.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.EclipseShieldEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EclipseShieldModel extends GeoModel<EclipseShieldEntity> {

    /**
     * Built once when the class loads and handed out by the getters below, so no location objects
     * are made per call; renaming an asset file means editing the matching path here.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("lilac_boss", "geo/eclipse_shield.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("lilac_boss", "textures/entity/eclipse_shield.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("lilac_boss", "animations/eclipse_shield.animation.json");

    @Override
    public ResourceLocation getModelResource(EclipseShieldEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(EclipseShieldEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(EclipseShieldEntity animatable) {
        return ANIMATION;
    }
}
