/*
 * Renderer for the summon circle entity that adds no model or drawing of its own beyond the base
 * EntityRenderer.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.taobao.liyu.lilacboss.entity.ZhelanSummonCircleEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ZhelanSummonCircleRenderer extends EntityRenderer<ZhelanSummonCircleEntity> {
    public ZhelanSummonCircleRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(ZhelanSummonCircleEntity entity) {
        // The entity argument is ignored, and no texture location is given for any circle.
        return null;
    }
}
