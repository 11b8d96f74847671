/*
 * Implements a stationary decoy mob tied to a StingingOrchidEntity through a synced optional UUID.
 * On the client it emits pink dust every third tick. On the server it checks every 20 ticks for
 * its owner and discards itself if the owner cannot be found; otherwise it turns nearby mobs that
 * are fighting the owner onto itself. Damage in the tag checked by the hurt override bypasses the
 * superclass handler and takes a doubled, capped amount straight off health, with its own 20-tick
 * lockout. The owner UUID is saved under "Owner".
 */
package com.taobao.liyu.lilacboss.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class OrchidShadowEntity extends PathfinderMob implements GeoEntity {

    private static final int FIRE_HURT_INVULNERABILITY_TICKS = 20;
    /**
     * The value is Optional so a shadow can exist without an owner; the default is empty, and
     * getOwnerBoss then returns null.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(OrchidShadowEntity.class, EntityDataSerializers.f_135041_);
    private static final DustParticleOptions SHADOW_PARTICLE = new DustParticleOptions(new Vector3f(1.0F, 0.55F, 0.95F), 0.9F);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public OrchidShadowEntity(EntityType<? extends OrchidShadowEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21557_(true);
    }

    /**
     * A movement speed of 0 keeps the shadow in place, and max health is 20.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    public void setOwnerUUID(UUID uuid) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(uuid));
    }

    public Optional<UUID> getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID);
    }

    /**
     * This returns null on the client, when no UUID is set, or when the UUID resolves to something
     * other than a StingingOrchidEntity.
     */
    public StingingOrchidEntity getOwnerBoss() {
        if (this.m_9236_() instanceof ServerLevel serverLevel && this.getOwnerUUID().isPresent()
                && serverLevel.m_8791_(this.getOwnerUUID().get()) instanceof StingingOrchidEntity boss) {
            return boss;
        }

        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, state -> {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.stinging_orchid.idle2"));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Dust is drawn only on the client, every third tick, at a random point within 1.8 of the
        // body.
        if (this.m_9236_().f_46443_ && this.f_19797_ % 3 == 0) {
            this.m_9236_().m_7106_(SHADOW_PARTICLE, this.m_20208_(1.8), this.m_20187_(), this.m_20262_(1.8), 0.0D, 0.02D, 0.0D);
        }

        // The owner check runs every 20 ticks on the server, so a shadow can outlive its owner by
        // up to 19 ticks.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 20 == 0) {
            StingingOrchidEntity boss = getOwnerBoss();
            if (boss == null) {
                this.m_146870_();
            } else {
                attractAggro(boss);
            }
        }
    }

    private void attractAggro(StingingOrchidEntity boss) {
        // This scans mobs within 12 blocks of the bounding box that are valid targets and either
        // target the boss or are the boss's own target, then retargets each one to this shadow.
        // Only Mob instances are affected.
        this.m_9236_().m_6443_(Mob.class, this.m_20191_().m_82400_(12.0D), mob ->
                StingingOrchidEntity.isValidCombatTarget(mob)
                        && (mob.m_5448_() == boss || boss.m_5448_() == mob))
                .forEach(mob -> mob.m_6710_(this));
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage outside the tag takes the normal path unchanged.
        if (!source.m_269533_(DamageTypeTags.f_268745_)) {
            return super.m_6469_(source, amount);
        }

        if (this.m_6673_(source)) {
            return false;
        }
        // As on the normal path, a hit waits out the last hit's invulnerability.
        if (this.f_19802_ > 0) {
            return false;
        }

        // The amount is doubled and capped at 20: 4 becomes 8, and 15 would be 30 but is capped at
        // 20, which equals full health, so a single such hit empties a full-health shadow.
        float trueDamage = Math.min(20.0F, amount * 2.0F);
        this.m_21153_(this.m_21223_() - trueDamage);
        // This starts the 20-tick window that the check above uses to reject further tagged hits.
        this.f_19802_ = FIRE_HURT_INVULNERABILITY_TICKS;
        this.f_20917_ = 10;
        this.f_20916_ = this.f_20917_;
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 0.6F, 0.7F);
        // Health is set directly here, not through the superclass handler, so the zero check and
        // the call with the source happen in this method.
        if (this.m_21223_() <= 0.0F) {
            this.m_6667_(source);
        }
        return true;
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        this.getOwnerUUID().ifPresent(uuid -> tag.m_128362_("Owner", uuid));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Without an Owner key the UUID stays empty, so the next 20-tick check discards the
        // shadow.
        if (tag.m_128403_("Owner")) {
            this.setOwnerUUID(tag.m_128342_("Owner"));
        }
    }
}
