/*
 * Returns one fixed geometry, texture and animation location for every orchid sprite, without
 * reading the entity.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * 刺痛兰仙子 GeckoLib 模型设置：
 *   - geometry: geo/orchid_sprite.geo.json
 *   - texture:  textures/entity/orchid_sprite.png
 *   - animation: animations/orchid_sprite.animation.json
 */
public class OrchidSpriteModel extends GeoModel<OrchidSpriteEntity> {

    @Override
    public ResourceLocation getModelResource(OrchidSpriteEntity entity) {
        // Each getter builds a new location per call from a constant path, so the results are
        // equal between calls but are not the same object.
        return new ResourceLocation("lilac_boss", "geo/orchid_sprite.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OrchidSpriteEntity entity) {
        return new ResourceLocation("lilac_boss", "textures/entity/orchid_sprite.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OrchidSpriteEntity entity) {
        return new ResourceLocation("lilac_boss", "animations/orchid_sprite.animation.json");
    }
}
