/*
 * Runs a summoning countdown entity on the server: each tick it raises an age counter and draws a
 * spinning particle ring. At 200 ticks it spawns a HuayueBossEntity at its own position with a
 * burst of particles and a sound, then removes itself. The age is saved and loaded under "Age", so
 * a reloaded circle resumes its countdown instead of restarting.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HuayueSummonCircleEntity extends Entity {

    private static final int TOTAL_TICKS = 200;
    private int age = 0;

    public HuayueSummonCircleEntity(EntityType<? extends HuayueSummonCircleEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Returns before the age is raised, so only the server-side level, which the cast below
        // needs, counts toward the summon.
        if (m_9236_().f_46443_) return;
        ServerLevel serverLevel = (ServerLevel) m_9236_();
        age++;

        // 粒子效果
        spawnRingParticles(serverLevel);

        // 10秒后（200游戏刻）生成Boss
        if (age >= TOTAL_TICKS) {
            summonBoss(serverLevel);
            // Removing the circle right after summoning keeps the boss to one spawn; otherwise age
            // stays at 200 or more and a boss would appear every tick.
            m_146870_();
        }
    }

    private void spawnRingParticles(ServerLevel serverLevel) {
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        // The last 40 ticks (age 160 to 199) tighten the ring: the radius halves from 1.6 to 0.8,
        // the points double from 3 to 6, and the spin per tick rises from 0.15 to 0.35 rad, e.g.
        // age 100 gives 15 rad but age 180 gives 63 rad.
        boolean crescendo = age >= 160;
        double radius = crescendo ? 0.8 : 1.6;
        int points = crescendo ? 6 : 3;
        double angle = age * (crescendo ? 0.35 : 0.15);

        // Particles appear only on even ticks, which halves the particle count.
        if (age % 2 == 0) {
            for (int i = 0; i < points; i++) {
                // Points sit evenly around the circle: with 3 points they are 2π/3 apart, starting
                // from the current spin angle.
                double a = angle + i * (Math.PI * 2 / points);
                serverLevel.m_8767_(ParticleTypes.f_123760_, x + Math.cos(a) * radius, y + 0.3, z + Math.sin(a) * radius, 1, 0, 0.05, 0, 0.02);
                // A second particle goes on the opposite side of the ring (a + π), 0.3 higher than
                // the first.
                serverLevel.m_8767_(ParticleTypes.f_175828_, x + Math.cos(a + Math.PI) * radius, y + 0.6, z + Math.sin(a + Math.PI) * radius, 1, 0, 0, 0, 0);
            }
            serverLevel.m_8767_(ParticleTypes.f_276452_, x, y + 2.5, z, 1, radius * 0.5, 0.2, radius * 0.5, 0.0);
        }
    }

    private void summonBoss(ServerLevel serverLevel) {
        // 爆炸效果
        serverLevel.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_() + 0.5, m_20189_(), 60, 1.2, 1.0, 1.2, 0.15);
        serverLevel.m_8767_(ParticleTypes.f_123760_, m_20185_(), m_20186_() + 0.5, m_20189_(), 100, 0.8, 1.0, 0.8, 0.5);
        serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11860_, SoundSource.BLOCKS, 1.0f, 1.0f);

        // 生成花月Boss
        HuayueBossEntity boss = ModEntities.HUAYUE_BOSS.get().m_20615_(serverLevel);
        // If no boss instance is produced, nothing is spawned, but the caller still removes the
        // circle.
        if (boss != null) {
            boss.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0, 0);
            serverLevel.m_7967_(boss);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
    }
}
