/*
 * Draws the Huayue boss through GeckoLib with HuayueBossModel, with a death rotation of zero and
 * an m_5523_ override that returns false while the entity is both m_20145_() and blinking.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.client.model.entity.HuayueBossModel;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HuayueBossRenderer extends GeoEntityRenderer<HuayueBossEntity> {

    public HuayueBossRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HuayueBossModel());
        this.f_114477_ = 0.55f;
    }

    @Override
    protected float getDeathMaxRotation(HuayueBossEntity entity) {
        return 0;
    }

    @Override
    public boolean m_5523_(HuayueBossEntity entity, Frustum frustum, double x, double y, double z) {
        // Both conditions must hold; if either is false, the result comes from the superclass with
        // the same frustum and coordinates.
        if (entity.m_20145_() && entity.isBlinking()) {
            return false;
        }

        return super.m_5523_(entity, frustum, x, y, z);
    }
}
