/*
 * Renders the orchid sprite entity purely through GeckoLib with OrchidSpriteModel; nothing in
 * GeoEntityRenderer is overridden.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.client.model.entity.OrchidSpriteModel;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrchidSpriteRenderer extends GeoEntityRenderer<OrchidSpriteEntity> {
    public OrchidSpriteRenderer(EntityRendererProvider.Context context) {
        super(context, new OrchidSpriteModel());
    }
}
