/*
 * Returns early when the level's f_46443_ is true; otherwise each call looks for living non-clone
 * bosses in a box 12 blocks around the entity. It takes the one with the smallest m_20280_ value
 * and overwrites the entity's horizontal velocity with a push away from it. The push weakens
 * linearly over 10 horizontal blocks; vertical speed is kept and f_19864_ is set.
 */
package com.taobao.liyu.lilacboss.effects;

import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * 持续期间每 tick 按目标与最近的 HuayueBossEntity 的水平距离设置目标的水平速度，方向为远离 Boss。
 */
public class PullEffect extends MobEffect {

    /** 水平速度的最大值（目标紧贴 Boss 时），随距离线性衰减，到 EFFECT_RADIUS 处为 0。 */
    public static final double PULL_STRENGTH = 0.28D;
    /**
     * The box is larger than EFFECT_RADIUS, so the nearest boss may be found and then rejected by
     * the radius check, leaving the entity alone.
     */
    private static final double BOSS_SEARCH_RANGE = 12.0D;
    private static final double EFFECT_RADIUS = 10.0D;

    public PullEffect() {
        super(MobEffectCategory.HARMFUL, 0xB98AE8);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) {
            return;
        }
        // 找最近的 Boss 实体（不是 clone）
        var bosses = entity.m_9236_().m_6443_(HuayueBossEntity.class,
                entity.m_20191_().m_82400_(BOSS_SEARCH_RANGE),
                boss -> !boss.isClone() && boss.m_6084_() && !boss.m_21224_());
        // An empty search result skips the push entirely.
        bosses.stream().min((a, b) -> Double.compare(a.m_20280_(entity), b.m_20280_(entity)))
                .ifPresent(boss -> {
                    Vec3 delta = entity.m_20182_().m_82546_(boss.m_20182_());
                    double distance = delta.m_165924_();
                    // Beyond 10 blocks nothing happens; under 0.0001 the direction can't be
                    // normalised, so the entity is left alone.
                    if (distance > EFFECT_RADIUS || distance < 0.0001D) {
                        return;
                    }
                    // Example: at 4 blocks the speed is 0.28 × (1 − 0.4) = 0.168; at 10 blocks it
                    // is 0.
                    double midRangeStrength = PULL_STRENGTH * (1.0D - distance / EFFECT_RADIUS);
                    // After the range check this only catches a distance of exactly 10.
                    if (midRangeStrength <= 0.0D) {
                        return;
                    }
                    // 方向为从 Boss 指向目标
                    Vec3 direction = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_).m_82541_();
                    Vec3 cur = entity.m_20184_();
                    // Horizontal velocity is replaced, not added to, so the entity's own
                    // horizontal movement is overridden on each call.
                    entity.m_20334_(
                            direction.f_82479_ * midRangeStrength,
                            cur.f_82480_, // 保留垂直速度
                            direction.f_82481_ * midRangeStrength);
                    entity.f_19864_ = true;
                });
    }
}
