/*
 * Renders the flying leaf entity through GeckoLib with FlyingLeafModel and no overrides, so its
 * geometry, texture and animation all come from that model.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.client.model.entity.FlyingLeafModel;
import com.taobao.liyu.lilacboss.entity.FlyingLeafEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 飞舞草叶渲染器
 * 纯GeckoLib渲染
 */
public class FlyingLeafRenderer extends GeoEntityRenderer<FlyingLeafEntity> {
    public FlyingLeafRenderer(EntityRendererProvider.Context context) {
        super(context, new FlyingLeafModel());
    }
}
