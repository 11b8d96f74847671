/*
 * Uses the stinging orchid geometry and animation files with a separate shadow texture, so the
 * shadow differs from the orchid only in its texture.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.OrchidShadowEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class OrchidShadowGeoModel extends GeoModel<OrchidShadowEntity> {

    @Override
    public ResourceLocation getModelResource(OrchidShadowEntity entity) {
        // This path is shared with StingingOrchidGeoModel, so changing that file affects both
        // entities.
        return new ResourceLocation("lilac_boss", "geo/stinging_orchid.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OrchidShadowEntity entity) {
        return new ResourceLocation("lilac_boss",
                "textures/entity/stinging_orchid_shadow.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OrchidShadowEntity entity) {
        return new ResourceLocation("lilac_boss",
                "animations/stinging_orchid.animation.json");
    }
}
