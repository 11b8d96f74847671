/*
 * Draws the baby orchid sprite through GeckoLib, using the model class that supplies its geometry,
 * texture and animation paths.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.client.model.entity.BabyOrchidSpriteEntityModel;
import com.taobao.liyu.lilacboss.entity.BabyOrchidSpriteEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 小兰花妖精实体渲染器。
 */
public class BabyOrchidSpriteEntityRenderer extends GeoEntityRenderer<BabyOrchidSpriteEntity> {

    public BabyOrchidSpriteEntityRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer builds its own model instance, which the base class then uses to look up
        // those resources.
        super(renderManager, new BabyOrchidSpriteEntityModel());
    }
}
