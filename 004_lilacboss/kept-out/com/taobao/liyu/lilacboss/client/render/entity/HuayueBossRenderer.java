/*
 * Draws the boss entity through GeckoLib with HuayueBossModel, with the shadow-size field at 0.55
 * and no death rotation. HuayueCloneRenderer extends it, so changes here also reach the clone.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.client.model.entity.HuayueBossModel;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HuayueBossRenderer extends GeoEntityRenderer<HuayueBossEntity> {
    public HuayueBossRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HuayueBossModel());
        this.f_114477_ = 0.55F; // Shadow size
    }

    @Override
    protected float getDeathMaxRotation(HuayueBossEntity entity) {
        return 0.0F; // Disable death rotation
    }
}
