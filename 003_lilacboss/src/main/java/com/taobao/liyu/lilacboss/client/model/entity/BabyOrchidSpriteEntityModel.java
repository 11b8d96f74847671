/*
 * Points GeckoLib at the geometry, texture and animation files for the baby orchid sprite in the
 * lilac_boss namespace. Each method ignores the entity passed in and returns a fixed path.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.entity.BabyOrchidSpriteEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * 小兰花妖精实体模型。
 * <p>模型使用 {@code geo/orchid_sprite.geo.json}，
 * 动画使用 {@code animations/orchid_sprite.animation.json}。
 */
public class BabyOrchidSpriteEntityModel extends GeoModel<BabyOrchidSpriteEntity> {

    @Override
    public ResourceLocation getModelResource(BabyOrchidSpriteEntity animatable) {
        // The path is resolved under the namespace's assets folder, giving
        // assets/lilac_boss/geo/orchid_sprite.geo.json.
        return new ResourceLocation("lilac_boss", "geo/orchid_sprite.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BabyOrchidSpriteEntity animatable) {
        // 小兰花妖精的专属贴图
        return new ResourceLocation("lilac_boss", "textures/entity/orchid_sprite.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BabyOrchidSpriteEntity animatable) {
        // Shares the orchid_sprite base name with the geometry file, and resolves the same way
        // under animations.
        return new ResourceLocation("lilac_boss", "animations/orchid_sprite.animation.json");
    }
}
