/*
 * Builds the resource locations for the boss and effect animations, each pointing at
 * animations/<name>.animation.json in the lilac_boss namespace. magicField picks the magenta or
 * the purple field animation from a flag.
 */
package com.taobao.liyu.lilacboss.client.animation;

import net.minecraft.resources.ResourceLocation;

public final class ModAnimationResources {
    public static final ResourceLocation HUAYUE = animation("huayue");
    public static final ResourceLocation YELLOW_LASER = animation("yellow_laser");
    public static final ResourceLocation PURPLE_FIELD = animation("purple_field");
    public static final ResourceLocation MAGENTA_FIELD = animation("magenta_field");

    public static ResourceLocation magicField(boolean magenta) {
        return magenta ? MAGENTA_FIELD : PURPLE_FIELD;
    }

    private static ResourceLocation animation(String name) {
        return new ResourceLocation("lilac_boss", "animations/" + name + ".animation.json");
    }

    private ModAnimationResources() {
    }
}
