// Stand-in for Minecraft's SoundEvents, written from the mods' calls: the vanilla sounds they play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent LODESTONE_COMPASS_LOCK = new SoundEvent(ResourceLocation.withDefaultNamespace("item.lodestone_compass.lock"));

    private SoundEvents() {
    }
}
