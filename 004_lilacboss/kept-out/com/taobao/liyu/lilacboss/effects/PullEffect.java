/*
 * Drags the target horizontally toward the nearest living, non-clone HuayueBossEntity on every
 * call, and only on the server side. The search box is the target's bounding box grown by 12
 * blocks. The pull's strength is fixed, so it does not depend on distance, and it is added on top
 * of the target's existing motion.
 */
package com.taobao.liyu.lilacboss.effects;

import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class PullEffect extends MobEffect {

    public static final double PULL_STRENGTH = 0.08;
    private static final double BOSS_SEARCH_RANGE = 12.0;

    public PullEffect() {
        super(MobEffectCategory.HARMFUL, 0xB98AE8);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // 每 tick 执行拉拽
    }

    @Override
    public void m_6742_(LivingEntity target, int amplifier) {
        if (target.m_9236_().f_46443_) return; // 仅在服务端处理

        // The filter drops clones and dead bosses, and min keeps only the closest remaining boss,
        // so at most one boss pulls per call and an empty search does nothing.
        target.m_9236_().m_6443_(
            HuayueBossEntity.class,
            target.m_20191_().m_82400_(BOSS_SEARCH_RANGE),
            boss -> !boss.isClone() && boss.m_6084_() && !boss.m_21224_()
        ).stream()
        .min((a, b) -> Double.compare(a.m_20280_(target), b.m_20280_(target)))
        .ifPresent(boss -> {
            Vec3 toBoss = boss.m_20182_().m_82546_(target.m_20182_());
            // Below this threshold the target is treated as already at the boss and nothing is
            // added, which also keeps a near-zero vector from being normalized.
            if (toBoss.m_165925_() > 1.0) {
                // 归一化后施加水平速度，使拉向最近 Boss 的力度与距离无关
                Vec3 pull = toBoss.m_82541_().m_82490_(PULL_STRENGTH);
                // The middle component is 0.0, so vertical motion is untouched; 0.08 is added each
                // call and stacks with whatever velocity the target already has.
                target.m_20256_(target.m_20184_().m_82520_(pull.f_82479_, 0.0, pull.f_82481_));
                // 标记速度已变更，以便同步到客户端
                target.f_19864_ = true;
            }
        });
    }
}
