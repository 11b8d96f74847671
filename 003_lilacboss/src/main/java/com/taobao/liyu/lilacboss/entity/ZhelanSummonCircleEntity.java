/*
 * A stationary entity counts its own age, draws a rotating particle ring every other tick, and at
 * age 200 plays a particle burst and sound, spawns the stinging orchid entity at its position and
 * calls m_146870_ on itself. Age is the only state, read by the ring drawing and the summon check.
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

/**
 * 召唤圆专用实体：旋转粒子环，10 秒后召唤 Boss。
 */
public class ZhelanSummonCircleEntity extends Entity {

    /**
     * At 20 ticks per second this is the 10 seconds in the class comment, counted by age.
     */
    private static final int TOTAL_TICKS = 200; // 10 秒
    private int age = 0;

    public ZhelanSummonCircleEntity(EntityType<? extends ZhelanSummonCircleEntity> type, Level level) {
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
        // Client copies return here, so age only advances on the server and the ServerLevel cast
        // below holds.
        if (this.m_9236_().f_46443_) return;

        ServerLevel server = (ServerLevel) this.m_9236_();
        age++;

        spawnRingParticles(server);

        if (age >= TOTAL_TICKS) {
            summonBoss(server);
            this.m_146870_();
        }
    }

    private void spawnRingParticles(ServerLevel server) {
        double cx = this.m_20185_();
        double cy = this.m_20186_();
        double cz = this.m_20189_();
        // 最后 2 秒：环收缩、点数加倍、旋转加速
        boolean finale = age >= 160;
        // From age 160 the radius drops from 1.6 to 0.8, the points rise from 3 to 6, and the turn
        // per tick rises from 0.15 to 0.35 radians; age 170 gives a base angle of 59.5.
        double radius = finale ? 0.8D : 1.6D;
        int points = finale ? 6 : 3;
        double baseAngle = age * (finale ? 0.35D : 0.15D);

        // Odd ages draw nothing, so the ring is emitted every second tick.
        if (age % 2 != 0) return;

        for (int i = 0; i < points; i++) {
            // With 3 points the offsets are 0, 2.09 and 4.19 radians; the second particle sits
            // half a turn away and higher.
            double angle = baseAngle + i * (Math.PI * 2 / points);
            server.m_8767_(ParticleTypes.f_123749_,
                    cx + Math.cos(angle) * radius, cy + 0.3D, cz + Math.sin(angle) * radius,
                    1, 0.0D, 0.05D, 0.0D, 0.02D);
            server.m_8767_(ParticleTypes.f_123771_,
                    cx + Math.cos(angle + Math.PI) * radius, cy + 0.6D, cz + Math.sin(angle + Math.PI) * radius,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }

        server.m_8767_(ParticleTypes.f_175833_, cx, cy + 2.5D, cz, 1,
                radius * 0.5D, 0.2D, radius * 0.5D, 0.0D);
    }

    private void summonBoss(ServerLevel server) {
        server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(),
                60, 1.2D, 1.0D, 1.2D, 0.15D);
        server.m_8767_(ParticleTypes.f_123749_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(),
                100, 0.8D, 1.0D, 0.8D, 0.5D);
        server.m_5594_(null, this.m_20183_(), SoundEvents.f_11860_, SoundSource.BLOCKS, 1.0F, 1.0F);

        var boss = ModEntities.STINGING_ORCHID.get().m_20615_(server);
        // If creation yields null, no boss is added but the circle still ends.
        if (boss != null) {
            boss.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0F, 0.0F);
            server.m_7967_(boss);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Saving age lets a reloaded circle resume its countdown rather than restart.
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
    }
}
