// Stand-in for a registered sound event, written from the lilac_boss calls: its location.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation getLocation) {
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }
}
