/*
 * A homing projectile. Each update it steers toward a target, checks for hits on the server,
 * moves, and spawns trail particles on the client. The server keeps the target as a UUID and
 * resolves it every update, copying the numeric id into synced data; clients steer by that id
 * alone. configure should be called before the leaf acts: without it the damage stays at the
 * default 10 and there is no target, so no steering is applied. On an entity hit it damages valid
 * targets and is removed, and it is also removed on block hits or after 100 updates.
 */
package com.taobao.liyu.lilacboss.entity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FlyingLeafEntity extends Projectile implements GeoEntity {

    /**
     * Synced numeric id of the target, with -1 meaning none; clients resolve the target only
     * through this.
     */
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData.m_135353_(FlyingLeafEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced base damage, defaulting to 10 until configure or loading sets it.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(FlyingLeafEntity.class, EntityDataSerializers.f_135029_);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The server's lasting reference to the target; unlike the numeric id it is saved and loaded.
     */
    private UUID targetUUID;

    public FlyingLeafEntity(EntityType<? extends FlyingLeafEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Sets the owner, the target's UUID and id, and the damage; the id is written at once so
     * clients can steer before the first server resolve.
     */
    public void configure(Entity owner, LivingEntity target, float damage) {
        this.m_5602_(owner);
        this.targetUUID = target.m_20148_();
        this.f_19804_.m_135381_(TARGET_ID, target.m_19879_());
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller whose handler always returns STOP, so it plays no animation.
        controllers.add(new AnimationController<>(this, "main", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(TARGET_ID, -1);
        this.f_19804_.m_135372_(DAMAGE, 10.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Resolved every update, so a target that dies or disappears stops steering right away.
        LivingEntity target = this.resolveTarget();
        if (target != null && target.m_6084_()) {
            // Aims at 0.55 of the target's m_20206_ value above its position, not at its feet.
            Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
            Vec3 toTarget = targetPos.m_82546_(this.m_20182_());
            // Steering is skipped when the offset's measure is at most 1.0E-3, so a near-zero
            // vector is never normalized.
            if (toTarget.m_82556_() > 1.0E-3D) {
                Vec3 steering = toTarget.m_82541_().m_82490_(0.16D);
                // Keeps 88% of the current velocity, adds a 0.16 nudge toward the target, then
                // clamps the speed to 0.28–0.72. For example, 0.5 aimed straight at the target
                // gives 0.44 + 0.16 = 0.60, which is kept, while a stalled leaf gets 0.16, raised
                // to 0.28.
                Vec3 movement = this.m_20184_().m_82490_(0.88D).m_82549_(steering);
                double speed = Math.min(0.72D, Math.max(0.28D, movement.m_82553_()));
                this.m_20256_(movement.m_82541_().m_82490_(speed));
            }
        }

        // Hits are checked before moving; if the hit discarded the leaf, the rest of the update
        // (movement, rotation, particles) is skipped.
        if (!this.m_9236_().m_5776_()) {
            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hitResult.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hitResult);
            }
            if (this.m_213877_()) {
                return;
            }
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());
        this.m_37283_();
        // Trail particles are spawned only on the client, every second update.
        if (this.m_9236_().f_46443_ && this.f_19797_ % 2 == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_276452_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    0.0D, 0.0D, 0.0D);
        }

        // The server removes the leaf once f_19797_ passes 100.
        if (!this.m_9236_().m_5776_() && this.f_19797_ > 100) {
            this.m_146870_();
        }
    }

    /**
     * On the server it looks up the UUID and returns the entity only if it is alive and living,
     * keeping the synced id in step. On clients it reads the synced id instead. Either side
     * returns null when there is no valid target.
     */
    private LivingEntity resolveTarget() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity target = this.targetUUID == null ? null : serverLevel.m_8791_(this.targetUUID);
            if (target instanceof LivingEntity living && living.m_6084_()) {
                // The id is written only when it differs, so an unchanged target does not cause a
                // synced-data update every tick.
                if (this.f_19804_.m_135370_(TARGET_ID) != living.m_19879_()) {
                    this.f_19804_.m_135381_(TARGET_ID, living.m_19879_());
                }
                return living;
            }
            // Resetting to -1 also stops clients from steering toward a target the server no
            // longer finds.
            if (this.f_19804_.m_135370_(TARGET_ID) != -1) {
                this.f_19804_.m_135381_(TARGET_ID, -1);
            }
            return null;
        }

        Entity target = this.m_9236_().m_6815_(this.f_19804_.m_135370_(TARGET_ID));
        return target instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Narrows the base rule: the owner is excluded, and the entity must be living and pass
        // StingingOrchidEntity.isValidCombatTarget.
        return super.m_5603_(entity)
                && entity != this.m_19749_()
                && entity instanceof LivingEntity living
                && StingingOrchidEntity.isValidCombatTarget(living);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        if (target instanceof LivingEntity living) {
            // Uses the synced damage, doubled for an empowered StingingOrchidEntity owner, so the
            // default 10 becomes 20.
            float damage = this.f_19804_.m_135370_(DAMAGE);
            // 花影状态：暗器伤害翻倍
            if (owner instanceof StingingOrchidEntity orchid && orchid.isMirageEmpowered()) {
                damage *= 2.0F;
            }
            boolean hurt;
            // A living owner picks one damage-source factory and any other owner, null included,
            // picks the other; both name this leaf as the direct entity.
            if (owner instanceof LivingEntity livingOwner) {
                hurt = living.m_6469_(this.m_269291_().m_269299_(this, livingOwner), damage);
            } else {
                hurt = living.m_6469_(this.m_269291_().m_269390_(this, owner), damage);
            }
            // The effect (40 duration, amplifier 0, credited to the owner) is applied only when
            // the hurt call succeeded.
            if (hurt) {
                living.m_147207_(new MobEffectInstance(MobEffects.f_19620_, 40, 0), owner);
            }
        }

        // The sound and removal happen for any entity hit, even when it was not living or the
        // damage was refused.
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144073_,
                SoundSource.HOSTILE, 0.7F, 1.5F);
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Only block hits are handled here; an entity hit already removes the leaf in m_5790_.
        if (!this.m_9236_().m_5776_() && result.m_6662_() == HitResult.Type.BLOCK) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only the UUID is restored; the synced id is reset to -1 until the server's resolveTarget
        // finds the entity again.
        this.targetUUID = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
        this.f_19804_.m_135381_(TARGET_ID, -1);
        this.f_19804_.m_135381_(DAMAGE, tag.m_128457_("Damage"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // With no target configured the key is omitted, so loading gives a null UUID and the leaf
        // does not steer.
        if (this.targetUUID != null) {
            tag.m_128362_("Target", this.targetUUID);
        }
        tag.m_128350_("Damage", this.f_19804_.m_135370_(DAMAGE));
    }
}
