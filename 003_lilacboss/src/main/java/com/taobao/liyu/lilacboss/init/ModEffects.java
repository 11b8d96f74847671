/*
 * Declares the mod's status effects in a lilac_boss DeferredRegister, with one static
 * RegistryObject per effect id. Three ids share the nested SimpleBeneficialEffect, which has no
 * behavior beyond its BENEFICIAL category and a color. The other twelve each build their own
 * effect class through a constructor reference. All suppliers run only when the register is
 * processed, so the fields resolve to effects after registration and not before.
 */
package com.taobao.liyu.lilacboss.init;

import com.taobao.liyu.lilacboss.effects.ArmorShredEffect;
import com.taobao.liyu.lilacboss.effects.BlackSlowEffect;
import com.taobao.liyu.lilacboss.effects.BloodBloomEffect;
import com.taobao.liyu.lilacboss.effects.EntangledEffect;
import com.taobao.liyu.lilacboss.effects.FrostFreezeEffect;
import com.taobao.liyu.lilacboss.effects.HealInvertEffect;
import com.taobao.liyu.lilacboss.effects.JudgementEffect;
import com.taobao.liyu.lilacboss.effects.LeechEffect;
import com.taobao.liyu.lilacboss.effects.MirrorEffect;
import com.taobao.liyu.lilacboss.effects.OrchidFragranceEffect;
import com.taobao.liyu.lilacboss.effects.PullEffect;
import com.taobao.liyu.lilacboss.effects.VoidMissEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "lilac_boss");

    /**
     * Each supplier call builds a new instance, so the three beneficial ids get separate objects
     * even though they share one class. The int argument is a packed RGB color passed straight to
     * MobEffect.
     */
    public static final RegistryObject<MobEffect> BLOSSOM_HEART = EFFECTS.register(
            "blossom_heart",
            () -> new SimpleBeneficialEffect(0xE87CB0)
    );

    public static final RegistryObject<MobEffect> SOLO = EFFECTS.register(
            "solo",
            () -> new SimpleBeneficialEffect(0x6AA4E8)
    );

    public static final RegistryObject<MobEffect> EXPERIENCE_SATIATION = EFFECTS.register(
            "experience_satiation",
            () -> new SimpleBeneficialEffect(0x6FD15D)
    );

    /**
     * A constructor reference used as a supplier requires each effect class to have an accessible
     * no-argument constructor.
     */
    public static final RegistryObject<MobEffect> ENTANGLED = EFFECTS.register(
            "entangled",
            EntangledEffect::new
    );

    public static final RegistryObject<MobEffect> ORCHID_FRAGRANCE = EFFECTS.register(
            "orchid_fragrance",
            OrchidFragranceEffect::new
    );

    public static final RegistryObject<MobEffect> BLOOD_BLOOM = EFFECTS.register(
            "blood_bloom",
            BloodBloomEffect::new
    );

    public static final RegistryObject<MobEffect> JUDGEMENT = EFFECTS.register(
            "judgement",
            JudgementEffect::new
    );

    public static final RegistryObject<MobEffect> LEECH = EFFECTS.register(
            "leech",
            LeechEffect::new
    );

    public static final RegistryObject<MobEffect> MIRROR = EFFECTS.register(
            "mirror",
            MirrorEffect::new
    );

    public static final RegistryObject<MobEffect> VOID_MISS = EFFECTS.register(
            "void_miss",
            VoidMissEffect::new
    );

    public static final RegistryObject<MobEffect> BLACK_SLOW = EFFECTS.register(
            "black_slow",
            BlackSlowEffect::new
    );

    public static final RegistryObject<MobEffect> PULL = EFFECTS.register(
            "pull",
            PullEffect::new
    );

    public static final RegistryObject<MobEffect> ARMOR_SHRED = EFFECTS.register(
            "armor_shred",
            ArmorShredEffect::new
    );

    public static final RegistryObject<MobEffect> HEAL_INVERT = EFFECTS.register(
            "heal_invert",
            HealInvertEffect::new
    );

    public static final RegistryObject<MobEffect> FROST_FREEZE = EFFECTS.register(
            "frost_freeze",
            FrostFreezeEffect::new
    );

    /**
     * The private constructor keeps this static holder from being instantiated.
     */
    private ModEffects() {
    }

    /**
     * MobEffect's constructor is protected, so a subclass is needed to build plain effects with a
     * fixed BENEFICIAL category and only a color to vary.
     */
    private static final class SimpleBeneficialEffect extends MobEffect {
        /**
         * Being private, this constructor can only be called from code inside ModEffects, such as
         * the suppliers above.
         */
        private SimpleBeneficialEffect(int color) {
            super(MobEffectCategory.BENEFICIAL, color);
        }
    }
}
