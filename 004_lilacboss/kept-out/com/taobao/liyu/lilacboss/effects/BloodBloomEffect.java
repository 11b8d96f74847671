/*
 * Deals damage to the target in proportion to the health it has already lost, scaled by the
 * amplifier, and fires only when the duration value is a multiple of 20.
 */
package com.taobao.liyu.lilacboss.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class BloodBloomEffect extends MobEffect {

    private static final float MISSING_HEALTH_RATIO_PER_SECOND = 0.01F;

    public BloodBloomEffect() {
        super(MobEffectCategory.HARMFUL, 0xC42C34);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity target, int amplifier) {
        float missingHealth = target.m_21233_() - target.m_21223_();
        // Missing health is the first value minus the second, so 30 missing health at amplifier 1
        // gives 30 × 0.01 × 2 = 0.6 damage; a target with no missing health yields 0 and is
        // skipped.
        float damage = missingHealth * MISSING_HEALTH_RATIO_PER_SECOND * (amplifier + 1);
        if (damage > 0.0F) {
            target.m_6469_(target.m_269291_().m_269425_(), damage);
        }
    }
}
