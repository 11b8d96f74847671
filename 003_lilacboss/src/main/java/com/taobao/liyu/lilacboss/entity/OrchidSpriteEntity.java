/*
 * Defines a small melee minion that fights for the boss whose UUID it stores: it takes that boss's
 * target, or the boss's last attacker, or the nearest mob attacking the boss, and once a second it
 * draws the aggro of nearby mobs that are fighting the boss. The owner UUID is kept in synced
 * entity data and written to NBT, and `getOwnerBoss` turns it back into a live
 * `StingingOrchidEntity`, on the server only. Fire damage skips the normal damage path and is
 * doubled. On death the sprite leaves a poison cloud, a particle burst and a sound.
 */
package com.taobao.liyu.lilacboss.entity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class OrchidSpriteEntity extends PathfinderMob implements GeoEntity {

    private static final int FIRE_HURT_INVULNERABILITY_TICKS = 20;
    /**
     * Synced to clients and registered in `m_8097_`. It must be defined there before
     * `setOwnerUUID` or `getOwnerUUID` touch it, so it starts as an empty `Optional`.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(OrchidSpriteEntity.class,
            EntityDataSerializers.f_135041_);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public OrchidSpriteEntity(EntityType<? extends OrchidSpriteEntity> entityType, Level level) {
        super(entityType, level);
        // Sets the experience reward dropped on death to 3.
        this.f_21364_ = 3;
    }

    /**
     * Base attributes: 20 max health, 0.28 movement speed, 8 attack damage, 24 follow range and
     * 0.2 knockback resistance.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22278_, 0.2D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    @Override
    protected void m_8099_() {
        // A lower number means higher priority. Floating comes first, then melee at 1.05 times
        // speed, and `true` keeps the mob chasing a target it cannot see. Strolling and looking
        // around only run when neither of those needs the mob.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.05D, true));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // The only target goal, so targets come from the owner boss. The `m_6710_` calls in
        // `attractAggro` only redirect other mobs onto this sprite.
        this.f_21346_.m_25352_(1, new OwnerEnemyTargetGoal(this));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition time 0 switches animations instantly. The "attack" animation plays once when
        // `m_7327_` triggers it by this controller and animation name, and afterwards the looping
        // idle from `mainPredicate` resumes.
        controllers.add(new AnimationController<>(this, "main", 0, this::mainPredicate)
                .triggerableAnim("attack", RawAnimation.begin().then("animation.orchid_sprite.attack",
                        Animation.LoopType.PLAY_ONCE)));
    }

    private PlayState mainPredicate(final AnimationState<OrchidSpriteEntity> state) {
        state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.orchid_sprite.idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    public void setOwnerUUID(UUID uuid) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(uuid));
    }

    public Optional<UUID> getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID);
    }

    /**
     * Returns null on the client, when no owner is stored, or when the UUID does not resolve to a
     * loaded `StingingOrchidEntity`. Callers must null-check the result.
     */
    public StingingOrchidEntity getOwnerBoss() {
        if (this.m_9236_() instanceof ServerLevel serverLevel && this.getOwnerUUID().isPresent()
                && serverLevel.m_8791_(this.getOwnerUUID().get()) instanceof StingingOrchidEntity boss) {
            return boss;
        }
        return null;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Runs each server AI step. `attractAggro` itself returns early on 19 of every 20 ticks.
        StingingOrchidEntity boss = this.getOwnerBoss();
        if (boss != null) {
            attractAggro(boss);
        }
    }

    private void attractAggro(StingingOrchidEntity boss) {
        // Only acts on ticks whose count is a multiple of 20, so roughly once a second.
        if (this.f_19797_ % 20 != 0) {
            return;
        }
        // Looks at mobs in the sprite's box grown by 10 blocks. A mob qualifies if it targets the
        // boss or the boss targets it, and each one found switches its target to this sprite,
        // pulling fire away from the boss.
        this.m_9236_().m_6443_(Mob.class, this.m_20191_().m_82400_(10.0D), mob -> {
            return StingingOrchidEntity.isValidCombatTarget(mob)
                    && (mob.m_5448_() == boss || boss.m_5448_() == mob);
        }).forEach(mob -> mob.m_6710_(this));
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Triggered only on the server, and GeckoLib sends the triggered animation to clients. The
        // animation plays even when the hit misses, because it is triggered before the damage
        // result is known.
        if (!this.m_9236_().f_46443_) {
            this.triggerAnim("main", "attack");
        }
        boolean hurt = super.m_7327_(target);
        if (hurt) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144073_,
                    SoundSource.HOSTILE, 0.8F, 1.2F);
        }
        return hurt;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Fire damage is doubled (capped at 20) and applied directly to health
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            // Respects the general invulnerability checks before any damage is applied.
            if (this.m_6673_(source)) {
                return false;
            }
            // As on the normal path, a dying sprite takes no hit, and one waits out the last hit's
            // invulnerability.
            if (this.m_21224_() || this.f_19802_ > 0) {
                return false;
            }
            // Example: an input of 4 becomes 8; an input of 15 becomes 30 and is capped to 20,
            // which is a full kill at base max health.
            float trueDamage = Math.min(20.0F, amount * 2.0F);
            this.m_21153_(this.m_21223_() - trueDamage);
            // Blocks further fire hits for 20 ticks through the check above. Non-fire hits go
            // through the normal path, which reads this same field.
            this.f_19802_ = FIRE_HURT_INVULNERABILITY_TICKS;
            // Sets hurt duration and current hurt time to 10 so the red hurt flash still shows on
            // this path.
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_,
                    SoundSource.HOSTILE, 0.6F, 0.75F);
            // Death must be triggered by hand here because `super.m_6469_`, which would normally
            // call `m_6667_`, is skipped.
            if (this.m_21223_() <= 0.0F) {
                this.m_6667_(source);
            }
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        // Vanilla death handling runs first. The effects below are server-only, which also makes
        // the `ServerLevel` cast safe.
        super.m_6667_(damageSource);
        if (!this.m_9236_().f_46443_) {
            AreaEffectCloud cloud = new AreaEffectCloud(this.m_9236_(), this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_());
            cloud.m_19712_(3.0F);
            cloud.m_19734_(60);
            cloud.m_19738_(-0.05F);
            cloud.m_19724_(ParticleTypes.f_175833_);
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
            // After the cloud is added, 50 particles are spread ±1.4 horizontally and ±0.6
            // vertically around a point half a block above the sprite.
            this.m_9236_().m_7967_(cloud);

            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_175833_,
                    this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 50, 1.4D, 0.6D, 1.4D, 0.05D);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144219_,
                    SoundSource.HOSTILE, 1.0F, 0.9F);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Writes the "Owner" key only when an owner exists, and `m_7378_` reads it back only if
        // present, so ownerless sprites stay ownerless after reload.
        this.getOwnerUUID().ifPresent(uuid -> tag.m_128362_("Owner", uuid));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.setOwnerUUID(tag.m_128342_("Owner"));
        }
    }

    /**
     * Target goal that picks an enemy of the owner boss and hands it to the sprite as its attack
     * target.
     */
    private static class OwnerEnemyTargetGoal extends Goal {
        private final OrchidSpriteEntity sprite;
        private LivingEntity target;
        /**
         * Tick count before which `m_8036_` will not scan again. It starts at 0, so the first
         * check scans at once.
         */
        private int nextScanTick;

        private OwnerEnemyTargetGoal(OrchidSpriteEntity sprite) {
            this.sprite = sprite;
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            if (this.sprite.f_19797_ < this.nextScanTick) {
                return false;
            }
            // Pushed 10 ticks ahead before the boss lookup, so scans that find nothing are
            // throttled too.
            this.nextScanTick = this.sprite.f_19797_ + 10;
            StingingOrchidEntity boss = this.sprite.getOwnerBoss();
            // A dead or missing boss yields no target, but a target already set stays on while
            // `m_8045_` allows it.
            if (boss == null || !boss.m_6084_()) {
                return false;
            }
            this.target = findOwnerEnemy(boss);
            return this.target != null;
        }

        @Override
        public void m_8056_() {
            this.sprite.m_6710_(this.target);
        }

        @Override
        public boolean m_8045_() {
            // Keeps the target for as long as it is a valid combat target, whatever the boss is
            // doing now.
            return StingingOrchidEntity.isValidCombatTarget(this.sprite.m_5448_());
        }

        private LivingEntity findOwnerEnemy(StingingOrchidEntity boss) {
            LivingEntity bossTarget = boss.m_5448_();
            // 1024 is 32 squared, so candidates must be within 32 blocks of the sprite. The boss's
            // own target is preferred first, then whoever last hurt the boss.
            if (StingingOrchidEntity.isValidCombatTarget(bossTarget) && bossTarget.m_20280_(this.sprite) <= 1024.0D) {
                return bossTarget;
            }
            LivingEntity attacker = boss.m_21188_();
            if (StingingOrchidEntity.isValidCombatTarget(attacker) && attacker.m_20280_(this.sprite) <= 1024.0D) {
                return attacker;
            }
            // Fallback: among living entities in the boss's box grown by 32 blocks that target the
            // boss, pick the one nearest the sprite, or return null if none.
            return this.sprite.m_9236_().m_6443_(LivingEntity.class, boss.m_20191_().m_82400_(32.0D),
                            entity -> StingingOrchidEntity.isValidCombatTarget(entity) && isAttackingBoss(entity, boss))
                    .stream()
                    .min(Comparator.comparingDouble(entity -> entity.m_20280_(this.sprite)))
                    .orElse(null);
        }

        private boolean isAttackingBoss(LivingEntity entity, StingingOrchidEntity boss) {
            // Only `Mob`s are checked, so players can never match this fallback; they are found
            // only as the boss's target or last attacker.
            return entity instanceof Mob mob && mob.m_5448_() == boss;
        }
    }
}
