/*
 * Harmful effect that sets f_19802_ on the affected entity to 0 whenever m_6742_ runs, ignoring
 * the amplifier.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class BloodBloomEffect extends MobEffect {

    public BloodBloomEffect() {
        super(MobEffectCategory.HARMFUL, 0xC42C34);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns true for every duration and amplifier, so neither gates m_6742_.
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        entity.f_19802_ = 0;
    }
}
