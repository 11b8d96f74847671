/*
 * Chooses geometry, texture and animation for a magic field from its field type. TYPE_MAGENTA
 * selects the magenta_field set, and every other value, unknown ones included, selects the
 * purple_field set.
 */
package com.taobao.liyu.lilacboss.client;

import com.taobao.liyu.lilacboss.entity.MagicFieldEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MagicFieldModel extends GeoModel<MagicFieldEntity> {

    @Override
    public ResourceLocation getModelResource(MagicFieldEntity animatable) {
        // The same ternary appears in all three methods, so the three paths always share one base
        // name. A new field type needs all three changed together.
        String name = animatable.getFieldType() == MagicFieldEntity.TYPE_MAGENTA ? "magenta_field" : "purple_field";
        return new ResourceLocation("lilac_boss", "geo/" + name + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MagicFieldEntity animatable) {
        String name = animatable.getFieldType() == MagicFieldEntity.TYPE_MAGENTA ? "magenta_field" : "purple_field";
        return new ResourceLocation("lilac_boss", "textures/effect/" + name + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(MagicFieldEntity animatable) {
        String name = animatable.getFieldType() == MagicFieldEntity.TYPE_MAGENTA ? "magenta_field" : "purple_field";
        return new ResourceLocation("lilac_boss", "animations/" + name + ".animation.json");
    }
}
