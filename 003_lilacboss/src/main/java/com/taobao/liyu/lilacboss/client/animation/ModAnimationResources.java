/*
 * Holds the mod's animation file locations, each built under the lilac_boss namespace.
 */
package com.taobao.liyu.lilacboss.client.animation;

import net.minecraft.resources.ResourceLocation;

public final class ModAnimationResources {
    public static final ResourceLocation HUAYUE = animation("huayue");
    public static final ResourceLocation YELLOW_LASER = animation("yellow_laser");
    public static final ResourceLocation PURPLE_FIELD = animation("purple_field");
    public static final ResourceLocation MAGENTA_FIELD = animation("magenta_field");
    public static final ResourceLocation STARRY_SKY = animation("starry_sky");

    /**
     * Picks the magenta field animation when magenta is true and the purple one otherwise.
     */
    public static ResourceLocation magicField(boolean magenta) {
        return magenta ? MAGENTA_FIELD : PURPLE_FIELD;
    }

    private static ResourceLocation animation(String name) {
        // For example, animation("huayue") gives lilac_boss:animations/huayue.animation.json.
        return new ResourceLocation("lilac_boss", "animations/" + name + ".animation.json");
    }

    private ModAnimationResources() {
    }
}
