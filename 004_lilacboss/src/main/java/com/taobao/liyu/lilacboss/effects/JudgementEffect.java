/*
 * A harmful effect that carries only its category and color, with no modifiers or own behaviour.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class JudgementEffect extends MobEffect {

    public JudgementEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFD65A);
    }
}
