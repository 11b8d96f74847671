// Stand-in for Minecraft's mob effects, written from the lilac_boss calls (poison and resistance named by their
// use; the others keep their field name as id), each registered under minecraft:.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19600_ = register("f_19600_", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_19605_ = register("f_19605_", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19607_ = register("f_19607_", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19616_ = register("f_19616_", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_19617_ = register("f_19617_", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_19619_ = register("f_19619_", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_19620_ = register("f_19620_", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_216964_ = register("f_216964_", MobEffectCategory.NEUTRAL);

    private static MobEffect register(String name, MobEffectCategory category) {
        return ((net.minecraft.core.Registry<MobEffect>) ForgeRegistries.MOB_EFFECTS).register(new ResourceLocation(name), new MobEffect(category, 0));
    }
}
