/*
 * GeckoLib model for the stinging orchid that returns fixed geometry, texture and animation
 * locations without reading the entity; OrchidShadowGeoModel also uses the same geometry and
 * animation paths.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib 刺痛兰模型：几何、贴图、动画三件套。 */
public class StingingOrchidGeoModel extends GeoModel<StingingOrchidEntity> {

    @Override
    public ResourceLocation getModelResource(StingingOrchidEntity entity) {
        return new ResourceLocation("lilac_boss", "geo/stinging_orchid.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StingingOrchidEntity entity) {
        // Only this texture path distinguishes the orchid from its shadow.
        return new ResourceLocation("lilac_boss", "textures/entity/stinging_orchid.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StingingOrchidEntity entity) {
        return new ResourceLocation("lilac_boss", "animations/stinging_orchid.animation.json");
    }
}
