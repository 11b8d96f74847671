// Stand-in for Minecraft's sound events, written from the lilac_boss calls: each registered under minecraft: by its
// field name (the note block ones the mod reads as holders).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each event is registered as minecraft: followed by its own field name, so ids such as
 * minecraft:f_11664_ come out. In the game these events carry the sound's real name, such as
 * entity.generic.hurt, so a sounds.json or resource pack keyed by real names finds none of them
 * here.
 */
public class SoundEvents {
    public static final SoundEvent f_11664_ = register("f_11664_");
    public static final SoundEvent f_11665_ = register("f_11665_");
    public static final SoundEvent f_11668_ = register("f_11668_");
    public static final SoundEvent f_11671_ = register("f_11671_");
    public static final SoundEvent f_11673_ = register("f_11673_");
    public static final SoundEvent f_11705_ = register("f_11705_");
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11738_ = register("f_11738_");
    public static final SoundEvent f_11739_ = register("f_11739_");
    public static final SoundEvent f_11765_ = register("f_11765_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11858_ = register("f_11858_");
    public static final SoundEvent f_11860_ = register("f_11860_");
    public static final SoundEvent f_11862_ = register("f_11862_");
    public static final SoundEvent f_11868_ = register("f_11868_");
    public static final SoundEvent f_11871_ = register("f_11871_");
    public static final SoundEvent f_11893_ = register("f_11893_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final SoundEvent f_11988_ = register("f_11988_");
    public static final SoundEvent f_11992_ = register("f_11992_");
    public static final SoundEvent f_11997_ = register("f_11997_");
    public static final SoundEvent f_12286_ = register("f_12286_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12323_ = register("f_12323_");
    public static final SoundEvent f_12346_ = register("f_12346_");
    public static final SoundEvent f_12481_ = register("f_12481_");
    public static final SoundEvent f_12496_ = register("f_12496_");
    public static final SoundEvent f_12503_ = register("f_12503_");
    public static final SoundEvent f_12520_ = register("f_12520_");
    public static final SoundEvent f_144058_ = register("f_144058_");
    public static final SoundEvent f_144073_ = register("f_144073_");
    public static final SoundEvent f_144185_ = register("f_144185_");
    public static final SoundEvent f_144212_ = register("f_144212_");
    public static final SoundEvent f_144219_ = register("f_144219_");
    public static final SoundEvent f_144222_ = register("f_144222_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final SoundEvent f_215670_ = register("f_215670_");
    public static final SoundEvent f_215672_ = register("f_215672_");
    public static final SoundEvent f_215675_ = register("f_215675_");
    public static final SoundEvent f_215771_ = register("f_215771_");
    public static final SoundEvent f_271390_ = register("f_271390_");
    public static final Holder.Reference<SoundEvent> f_12210_ = holder("f_12210_");
    public static final Holder.Reference<SoundEvent> f_12211_ = holder("f_12211_");
    public static final Holder.Reference<SoundEvent> f_12214_ = holder("f_12214_");
    public static final Holder.Reference<SoundEvent> f_12216_ = holder("f_12216_");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return ((Registry<SoundEvent>) ForgeRegistries.SOUND_EVENTS).register(id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> holder(String name) {
        return new Holder.Reference<>((Registry<SoundEvent>) ForgeRegistries.SOUND_EVENTS, register(name));
    }
}
