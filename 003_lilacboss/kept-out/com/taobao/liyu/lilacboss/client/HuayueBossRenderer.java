/*
 * Draws the boss through GeckoLib with HuayueBossModel, sets f_114477_ to 0.55 and removes the
 * dying tilt.
 */
package com.taobao.liyu.lilacboss.client;

import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HuayueBossRenderer extends GeoEntityRenderer<HuayueBossEntity> {

    public HuayueBossRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HuayueBossModel());
        this.f_114477_ = 0.55F;
    }

    @Override
    protected float getDeathMaxRotation(HuayueBossEntity entity) {
        // Zero keeps the body upright while dying instead of tipping it over.
        return 0F;
    }
}
