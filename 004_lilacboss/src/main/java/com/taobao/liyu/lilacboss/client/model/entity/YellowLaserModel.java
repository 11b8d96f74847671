/*
 * Chooses a laser texture from getLaserType, while every laser shares one geometry file and the
 * YELLOW_LASER animation.
 */
package com.taobao.liyu.lilacboss.client.model.entity;

import com.taobao.liyu.lilacboss.client.animation.ModAnimationResources;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class YellowLaserModel extends GeoModel<YellowLaserEntity> {

    @Override
    public ResourceLocation getModelResource(YellowLaserEntity animatable) {
        // The geometry is the same for every laser type.
        return new ResourceLocation("lilac_boss", "geo/yellow_laser.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(YellowLaserEntity animatable) {
        // Types 1, 3, 4 and 5 map to red, green, blue and pink; 2, 0 and any unlisted value give
        // yellow.
        String name = switch (animatable.getLaserType()) {
            case 1 -> "red_laser";
            case 3 -> "green_laser";
            case 4 -> "blue_laser";
            case 5 -> "pink_laser";
            default -> "yellow_laser";
        };
        return new ResourceLocation("lilac_boss", "textures/entity/" + name + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(YellowLaserEntity animatable) {
        return ModAnimationResources.YELLOW_LASER;
    }
}
