/*
 * Slows movement by 30%, using the same attribute BlackSlowEffect halves: MULTIPLY_TOTAL with -0.3
 * leaves 0.7 of the final value, so 0.1 becomes 0.07.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class OrchidFragranceEffect extends MobEffect {

    public OrchidFragranceEffect() {
        super(MobEffectCategory.HARMFUL, 0xF0D77A);
        this.m_19472_(
            Attributes.f_22279_,
            "58ad99bf-8f9d-4f3e-9a2c-8987daac23fd",
            -0.3,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }
}
