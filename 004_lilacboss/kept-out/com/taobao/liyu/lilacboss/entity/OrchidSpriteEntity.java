/*
 * Defines a melee helper mob bound to a StingingOrchidEntity owner by a UUID that is kept in
 * synced data and saved under the "Owner" tag. On each m_8024_ step it looks the owner up again
 * and calls m_146870_ on itself if that fails; otherwise, every 20th value of f_19797_, it turns
 * nearby mobs fighting the owner onto itself. OwnerEnemyTargetGoal picks what the sprite attacks
 * from the owner's fight. Each attack sets ATTACK_TICKS, which the server counts down and
 * mainPredicate reads to choose the attack or idle clip. Damage tagged with
 * DamageTypeTags.f_268745_ takes its own doubled, capped path.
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
    /**
     * Written into f_19802_ after a tagged hit, and further tagged hits are refused while f_19802_
     * stays above zero.
     */
    private static final int FIRE_HURT_INVULNERABILITY_TICKS = 20;
    /**
     * Starting value of ATTACK_TICKS on each m_7327_ call; m_8119_ lowers it by one per call, so
     * the attack clip is chosen for 24 calls.
     */
    private static final int ATTACK_ANIMATION_TICKS = 24;
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(OrchidSpriteEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Read by mainPredicate and changed only where f_46443_ is false.
     */
    private static final EntityDataAccessor<Integer> ATTACK_TICKS = SynchedEntityData.m_135353_(OrchidSpriteEntity.class, EntityDataSerializers.f_135028_);
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public OrchidSpriteEntity(EntityType<? extends OrchidSpriteEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 3;
    }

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
        // Both values start unset, so a fresh sprite calls m_146870_ on its first m_8024_ unless
        // setOwnerUUID or a saved "Owner" tag supplies an owner first.
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(ATTACK_TICKS, 0);
    }

    @Override
    protected void m_8099_() {
        // FloatGoal at 0 and MeleeAttackGoal at 1, which chases at speed 1.05, come before
        // strolling at 0.8 and looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.05D, true));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // This is the only target goal, so the sprite picks foes only from its owner's fight.
        this.f_21346_.m_25352_(1, new OwnerEnemyTargetGoal(this));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "main" with a transition length of 0.
        controllers.add(new AnimationController<>(this, "main", 0, this::mainPredicate));
    }

    private PlayState mainPredicate(AnimationState<OrchidSpriteEntity> state) {
        // The counter is synced data, so clients show the attack clip while the server keeps it
        // above zero. HOLD_ON_LAST_FRAME holds the final pose if the clip ends before the
        // countdown does.
        if (this.f_19804_.m_135370_(ATTACK_TICKS) > 0) {
            state.getController().setAnimation(RawAnimation.begin().then("animation.orchid_sprite.attack", Animation.LoopType.HOLD_ON_LAST_FRAME));
            return PlayState.CONTINUE;
        }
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
        // Example: an attack sets 24, and after 24 calls here the value is 0, so the predicate
        // falls back to idle.
        if (!this.m_9236_().f_46443_ && this.f_19804_.m_135370_(ATTACK_TICKS) > 0) {
            this.f_19804_.m_135381_(ATTACK_TICKS, this.f_19804_.m_135370_(ATTACK_TICKS) - 1);
        }
    }

    public void setOwnerUUID(UUID uuid) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(uuid));
    }

    public Optional<UUID> getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID);
    }

    /**
     * Returns null on a level that is not a ServerLevel, when no UUID is set, or when the entity
     * found under that UUID is absent or not a StingingOrchidEntity. The lookup runs again on
     * every call, with no caching.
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
        StingingOrchidEntity boss = getOwnerBoss();
        // A lost owner ends the sprite and skips the aggro pull.
        if (boss == null) {
            this.m_146870_();
            return;
        }
        attractAggro(boss);
    }

    private void attractAggro(StingingOrchidEntity boss) {
        // Runs only when f_19797_ is a multiple of 20 (0, 20, 40 and so on), which keeps the area
        // scan infrequent.
        if (this.f_19797_ % 20 != 0) {
            return;
        }
        // Scans mobs in a box grown by 10 on each side. A mob qualifies if it is a valid combat
        // target and either targets the boss or is the boss's target, and each match is given this
        // sprite through m_6710_.
        this.m_9236_().m_6443_(Mob.class, this.m_20191_().m_82400_(10.0D),
                        mob -> StingingOrchidEntity.isValidCombatTarget(mob)
                                && (mob.m_5448_() == boss || boss.m_5448_() == mob))
                .forEach(mob -> mob.m_6710_(this));
    }

    @Override
    public boolean m_7327_(Entity target) {
        // ATTACK_TICKS is set before the hit is tried, so the attack clip plays even when
        // super.m_7327_ returns false.
        if (!this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(ATTACK_TICKS, ATTACK_ANIMATION_TICKS);
        }
        boolean hurt = super.m_7327_(target);
        if (hurt) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144073_, SoundSource.HOSTILE, 0.8F, 1.2F);
        }
        return hurt;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Tagged damage never reaches super.m_6469_; it applies its own immunity check, multiplier
        // and cooldown.
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            if (this.m_6673_(source)) {
                return false;
            }
            // As on the normal path, a dying sprite takes no hit, and one waits out the last hit's
            // invulnerability.
            if (this.m_21224_() || this.f_19802_ > 0) {
                return false;
            }
            // Doubled, then capped at 20: an amount of 4 gives 8, and 15 gives 20 instead of 30.
            float trueDamage = Math.min(20.0F, amount * 2.0F);
            // Health is written straight through m_21153_, so nothing the inherited path would do
            // to the amount applies here.
            this.m_21153_(this.m_21223_() - trueDamage);
            this.f_19802_ = FIRE_HURT_INVULNERABILITY_TICKS;
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 0.6F, 0.75F);
            // Death has to be started by hand here, because the inherited path that would start it
            // was skipped.
            if (this.m_21223_() <= 0.0F) {
                this.m_6667_(source);
            }
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // The cloud, particles and sound are made only where f_46443_ is false, and the
        // ServerLevel cast below relies on being inside this branch.
        if (!this.m_9236_().f_46443_) {
            AreaEffectCloud cloud = new AreaEffectCloud(this.m_9236_(), this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_());
            cloud.m_19712_(3.0F);
            cloud.m_19734_(60);
            cloud.m_19738_(-0.05F);
            cloud.m_19724_(ParticleTypes.f_175833_);
            // The cloud carries a single MobEffectInstance of MobEffects.f_19614_ with 60 and
            // amplifier 0.
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
            this.m_9236_().m_7967_(cloud);
            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_175833_,
                    this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 50, 1.4D, 0.6D, 1.4D, 0.05D);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144219_, SoundSource.HOSTILE, 1.0F, 0.9F);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written only when an owner is set, so a sprite saved without one loads without one and
        // ends on its next m_8024_.
        this.getOwnerUUID().ifPresent(uuid -> tag.m_128362_("Owner", uuid));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The check lets a tag without "Owner" keep the empty default.
        if (tag.m_128403_("Owner")) {
            this.setOwnerUUID(tag.m_128342_("Owner"));
        }
    }

    /**
     * A target goal that rescans the owner's fight at most once per 10 steps of the sprite's
     * f_19797_ and hands the chosen entity to m_6710_. It claims only the TARGET flag.
     */
    private static class OwnerEnemyTargetGoal extends Goal {
        private final OrchidSpriteEntity sprite;
        private LivingEntity target;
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
            // nextScanTick moves forward before the owner is checked, so a failed scan still
            // waits: a scan at 40 blocks the next one until 50.
            this.nextScanTick = this.sprite.f_19797_ + 10;
            StingingOrchidEntity boss = this.sprite.getOwnerBoss();
            if (boss == null || !boss.m_6084_()) {
                return false;
            }
            this.target = findOwnerEnemy(boss);
            // A null result from findOwnerEnemy keeps the goal from starting, so m_8056_ never
            // receives null from here.
            return this.target != null;
        }

        @Override
        public void m_8056_() {
            this.sprite.m_6710_(this.target);
        }

        @Override
        public boolean m_8045_() {
            // Judges the sprite's present target, not the field chosen in m_8036_.
            return StingingOrchidEntity.isValidCombatTarget(this.sprite.m_5448_());
        }

        private LivingEntity findOwnerEnemy(StingingOrchidEntity boss) {
            LivingEntity bossTarget = boss.m_5448_();
            // Order of choice: the owner's own target first, then boss.m_21188_(). Each counts
            // only if it is a valid combat target whose m_20280_ to the sprite is at most 1024.
            if (StingingOrchidEntity.isValidCombatTarget(bossTarget) && bossTarget.m_20280_(this.sprite) <= 1024.0D) {
                return bossTarget;
            }
            LivingEntity attacker = boss.m_21188_();
            if (StingingOrchidEntity.isValidCombatTarget(attacker) && attacker.m_20280_(this.sprite) <= 1024.0D) {
                return attacker;
            }
            // Fallback: the entity nearest the sprite by m_20280_ among valid entities that target
            // the boss inside the boss's box grown by 32. Returns null if there is none.
            return this.sprite.m_9236_().m_6443_(LivingEntity.class, boss.m_20191_().m_82400_(32.0D),
                            entity -> StingingOrchidEntity.isValidCombatTarget(entity)
                                    && isAttackingBoss(entity, boss)).stream()
                    .min(Comparator.comparingDouble(entity -> entity.m_20280_(this.sprite)))
                    .orElse(null);
        }

        private boolean isAttackingBoss(LivingEntity entity, StingingOrchidEntity boss) {
            // Only Mob instances pass, so a non-Mob entity can be chosen only through the two
            // checks above.
            return entity instanceof Mob mob && mob.m_5448_() == boss;
        }
    }
}
