/*
 * Halves armor while active: MULTIPLY_TOTAL with -0.5 scales the final armor value by 1 - 0.5, so
 * 20 armor becomes 10.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorShredEffect extends MobEffect {

    /**
     * This fixed UUID identifies the modifier the effect adds and later removes.
     */
    private static final String ARMOR_MODIFIER_UUID = "a1b2c3d4-5e6f-4a7b-8c9d-0e1f2a3b4c5d";

    public ArmorShredEffect() {
        super(MobEffectCategory.HARMFUL, 0xE8ECF2);
        // 降低护甲值 50%
        this.m_19472_(
            Attributes.f_22284_,
            ARMOR_MODIFIER_UUID,
            -0.5,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }
}
