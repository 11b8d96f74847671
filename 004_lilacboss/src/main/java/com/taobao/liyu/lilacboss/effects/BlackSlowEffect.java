/*
 * Halves movement speed while active: MULTIPLY_TOTAL with -0.5 scales the final value by 0.5, so
 * 0.1 becomes 0.05.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class BlackSlowEffect extends MobEffect {

    /**
     * This fixed UUID identifies the speed modifier the effect adds and later removes.
     */
    private static final String SPEED_MODIFIER_UUID = "7c9e4a1b-2d3f-4e5a-8b6c-0d1e2f3a4b5c";

    public BlackSlowEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A3560);
        // 降低移动速度 50%
        this.m_19472_(
            Attributes.f_22279_,
            SPEED_MODIFIER_UUID,
            -0.5,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }
}
