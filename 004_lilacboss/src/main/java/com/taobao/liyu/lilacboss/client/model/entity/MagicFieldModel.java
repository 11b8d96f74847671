/*
 * Picks GeckoLib assets for a magic field from two entity values. getFieldType chooses between the
 * magenta and purple geometry and animation, and for non-magenta fields getFieldColor chooses one
 * of five textures.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.client.animation.ModAnimationResources;
import com.taobao.liyu.lilacboss.entity.MagicFieldEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MagicFieldModel extends GeoModel<MagicFieldEntity> {

    @Override
    public ResourceLocation getModelResource(MagicFieldEntity animatable) {
        // Every non-magenta type uses the purple geometry, whatever its colour code.
        String name = animatable.getFieldType() == MagicFieldEntity.TYPE_MAGENTA
                ? "magenta_field" : "purple_field";
        return new ResourceLocation("lilac_boss", "geo/" + name + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MagicFieldEntity animatable) {
        if (animatable.getFieldType() == MagicFieldEntity.TYPE_MAGENTA) {
            return new ResourceLocation("lilac_boss",
                    "textures/effect/magenta_field.png");
        }
        // Codes 1, 3, 4 and 5 map to black, white, cyan and wither; 2, 0 and any other value fall
        // back to purple.
        int color = animatable.getFieldColor();
        String name = switch (color) {
            case 1 -> "black_field";
            case 3 -> "white_field";
            case 4 -> "cyan_field";
            case 5 -> "wither_field";
            default -> "purple_field";
        };
        return new ResourceLocation("lilac_boss",
                "textures/effect/" + name + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(MagicFieldEntity animatable) {
        // The same magenta test is passed as a boolean, which keeps the animation in step with the
        // geometry chosen above.
        return ModAnimationResources.magicField(animatable.getFieldType() == MagicFieldEntity.TYPE_MAGENTA);
    }
}
