/*
 * Supplies GeckoLib with the geometry, texture and animation locations for CondenseOrbEntity, all
 * under the lilac_boss namespace and the same for every instance.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.CondenseOrbEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CondenseOrbModel extends GeoModel<CondenseOrbEntity> {
    @Override
    public ResourceLocation getModelResource(CondenseOrbEntity animatable) {
        // Each getter builds a new ResourceLocation on every call rather than returning a shared
        // constant, and ignores the animatable, so every orb uses one set of assets.
        return new ResourceLocation("lilac_boss", "geo/condense.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CondenseOrbEntity animatable) {
        return new ResourceLocation("lilac_boss", "textures/entity/condense.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CondenseOrbEntity animatable) {
        return new ResourceLocation("lilac_boss", "animations/condense.animation.json");
    }
}
