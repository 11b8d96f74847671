/*
 * Multiplies final movement speed by 1 + (-1.0) = 0, so the entity cannot move however large the
 * other speed modifiers are.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class EntangledEffect extends MobEffect {

    public EntangledEffect() {
        super(MobEffectCategory.HARMFUL, 0xE77AC2);
        // 彻底封印移动能力
        this.m_19472_(
            Attributes.f_22279_,
            "5a7ef8f5-0495-4b5c-a6ec-36f937cba50f",
            -1.0,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }
}
