/*
 * Registers one sound event, "music.huayue_battle", in the lilac_boss namespace.
 */
package com.taobao.liyu.lilacboss.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "lilac_boss");

    /**
     * The registry path and the ResourceLocation given to SoundEvent.m_262824_ repeat the same
     * string; changing one without the other puts the event's own location out of step with its
     * registry key.
     */
    public static final RegistryObject<SoundEvent> HUAYUE_BATTLE =
            SOUND_EVENTS.register("music.huayue_battle", () -> SoundEvent.m_262824_(
                    new ResourceLocation("lilac_boss", "music.huayue_battle")));

    private ModSounds() {}
}
