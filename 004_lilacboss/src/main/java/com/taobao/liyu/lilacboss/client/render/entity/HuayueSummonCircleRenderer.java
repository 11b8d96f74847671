/*
 * Gives the summon circle entity a renderer that adds no drawing of its own beyond the base
 * EntityRenderer.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.entity.HuayueSummonCircleEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class HuayueSummonCircleRenderer extends EntityRenderer<HuayueSummonCircleEntity> {
    public HuayueSummonCircleRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returns null, because this class draws no model and so has no texture to report.
     */
    @Override
    public ResourceLocation m_5478_(HuayueSummonCircleEntity entity) {
        return null;
    }
}
