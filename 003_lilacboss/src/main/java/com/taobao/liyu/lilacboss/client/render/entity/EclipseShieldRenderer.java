package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.client.model.entity.EclipseShieldModel;
import com.taobao.liyu.lilacboss.entity.EclipseShieldEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the Eclipse shield riding the boss with its GeckoLib model; it casts no shadow.
 */
public class EclipseShieldRenderer extends GeoEntityRenderer<EclipseShieldEntity> {
    public EclipseShieldRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new EclipseShieldModel());
        this.f_114477_ = 0.0f;
    }
}
