/*
 * Harmful effect with colour 0x9ADCFF and no behaviour beyond what MobEffect supplies.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class FrostFreezeEffect extends MobEffect {
    public FrostFreezeEffect() {
        super(MobEffectCategory.HARMFUL, 0x9ADCFF);
    }
}
