/*
 * Runs a stationary two-phase boss monster: on the server each tick it counts down cooldowns and
 * pending root rings, then picks a random ready ability against one tracked target, while the
 * client only adds ambient particles. Phase 1 offers root rings, a sprite summon that roots the
 * boss and blocks non-fire damage until the sprites are gone, and a leaf volley. Once m_21223_
 * reaches 150 a 60-tick bloom switches to phase 2, whose choices are root rings, a pollen pull and
 * a shadow mirage. Each ability keeps its own countdown fields, and hasActiveAbility holds back a
 * new pick until every countdown and pending ring has run out. Synched data carries the phase,
 * flags and animation counters to the GeckoLib controller and the public getters, and the save and
 * load methods persist most of it.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeoEntity requires registerControllers and getAnimatableInstanceCache, both implemented below.
 */
public class StingingOrchidEntity extends Monster implements GeoEntity {
    /**
     * Public length of the phase-change bloom; getBloomProgress divides the synched
     * BLOOM_ANIMATION counter by it.
     */
    public static final int BLOOM_ANIMATION_TICKS = 60;
    /**
     * Written into f_19802_ after every accepted hit, fire or not; a fire hit is refused while
     * that counter is above zero.
     */
    private static final int HURT_INVULNERABILITY_TICKS = 10;
    private static final int LEAF_BURST_SHOTS = 10;
    /**
     * A shot fires on the tick after the delay runs out, so shots land 19 ticks apart: 18 ticks of
     * countdown, then the firing tick.
     */
    private static final int LEAF_BURST_INTERVAL = 18;
    private static final int SUMMON_WARMUP_TICKS = 40;
    private static final int SUMMON_RECOVER_TICKS = 40;
    /**
     * 40 + 40 = 80, the largest value SUMMON_ANIMATION takes; load clamps the restored counter to
     * 0..80.
     */
    private static final int SUMMON_ANIMATION_TICKS = SUMMON_WARMUP_TICKS + SUMMON_RECOVER_TICKS;
    /**
     * Each ring shows a warning circle for 40 ticks, spends one tick spawning roots and hitting,
     * then stays harmful for 60 more ticks: 101 ticks in all.
     */
    private static final int ROOT_RING_WARNING_TICKS = 40;
    private static final int ROOT_RING_ACTIVE_TICKS = 60;
    private static final int DEATH_ANIMATION_TICKS = 36;
    /**
     * Bounds for the strike count worked out from the ring circumference; the outer radius is
     * clamped to 3..18 first, so the count ranges from about 2π·3/2 ≈ 9.4 to 2π·18/2 ≈ 56.5 before
     * these bounds apply.
     */
    private static final int ROOT_RING_MIN_STRIKES = 8;
    private static final int ROOT_RING_MAX_STRIKES = 48;
    /**
     * Owned sprites and shadows are searched for again whenever f_19797_ is a multiple of 20, on
     * top of the rebuilds forced by an empty list.
     */
    private static final int SUMMON_INDEX_REBUILD_INTERVAL = 20;
    private static final double ROOT_RING_SPACING = 2.0D;
    private static final double ROOT_RING_MIN_RADIUS = 2.0D;
    /**
     * A target is hit when its horizontal distance from the ring centre is within 1.35 of either
     * the inner or the outer radius.
     */
    private static final double ROOT_RING_DAMAGE_BAND = 1.35D;

    /**
     * Each accessor is registered with its default in m_8097_; the server writes these values and
     * the client reads them in mainPredicate, clientParticles and the public getters.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> ROOTED = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> MIRAGE_EMPOWERED = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BLOOMING = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SUMMONING_FLOWER = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> SUMMON_ANIMATION = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> BLOOM_ANIMATION = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DEATH_ANIMATION = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> LEAF_BURSTING = SynchedEntityData.m_135353_(StingingOrchidEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Dust colours as RGB in 0..1 plus a size; green marks root rings, gold the pollen warm-up and
     * pink the bloom and mirage.
     */
    private static final DustParticleOptions PINK_PARTICLE = new DustParticleOptions(new Vector3f(1.0F, 0.45F, 0.80F), 1.0F);
    private static final DustParticleOptions GOLD_PARTICLE = new DustParticleOptions(new Vector3f(1.0F, 0.86F, 0.34F), 1.1F);
    private static final DustParticleOptions GREEN_PARTICLE = new DustParticleOptions(new Vector3f(0.28F, 1.0F, 0.38F), 1.4F);

    /**
     * UUIDs of the sprites from the last summon. The list is only kept while in phase 1 and rooted
     * and is cleared otherwise; while it is non-empty the boss refuses non-fire damage and keeps
     * its rooted state.
     */
    private final List<UUID> minionIds = new ArrayList<>();
    /**
     * UUIDs of mirage shadows. While MIRAGE_EMPOWERED is set, this list becoming empty ends the
     * mirage and stuns the boss for 100 ticks.
     */
    private final List<UUID> shadowIds = new ArrayList<>();
    /**
     * Ring attacks waiting out their warning or still active. Any entry here counts as an active
     * ability, so no new ability starts until the list empties.
     */
    private final List<PendingRootRing> pendingRootRings = new ArrayList<>();
    /**
     * Boss bar whose progress is refreshed every server tick and after each accepted hit; players
     * join and leave it through m_6457_ and m_6452_.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.lilac_boss.stinging_orchid"),
            BossEvent.BossBarColor.PINK,
            BossEvent.BossBarOverlay.NOTCHED_10);
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Starting cooldowns in ticks. A fresh boss can first root-strike after 80 ticks and first
     * leaf-burst after 160; summon and mirage wait 260 and pollen 120. Each start method then sets
     * its own, longer cooldown.
     */
    private int rootCooldown = 80;
    private int summonCooldown = 260;
    private int leafCooldown = 160;
    private int pollenCooldown = 120;
    private int mirageCooldown = 260;
    /**
     * Bloom ticks left. While above zero the boss takes no damage and m_8024_ skips melee,
     * targeting and abilities.
     */
    private int transitionTicks;
    /**
     * Ticks of stun left after a mirage ends. Only the melee aura and pending rings keep running
     * while it counts down.
     */
    private int stunTicks;
    /**
     * Counts ticks spent rooted; at 1200 the boss heals 30 and the count restarts. setRooted sets
     * it back to zero.
     */
    private int rootedHealTicks;
    private int summonWarmupTicks;
    private int summonRecoverTicks;
    private int rootComboRemaining;
    private int rootComboDelay;
    /**
     * Damage given to the next ring queued by tickQueuedRootCombo: 18 in phase 1 and 22 in phase
     * 2.
     */
    private float queuedRootDamage = 18.0F;
    private int leafShotsRemaining;
    private int leafShotDelay;
    private int pollenWarmupTicks;
    private int pollenPullTicks;
    private int mirageWarmupTicks;
    private int meleeAuraCooldown;
    /**
     * Fallback target kept between ticks. It is used when the live target is null and is refreshed
     * by findTarget, ability starts, melee hits and attackers.
     */
    private LivingEntity cachedTarget;

    public StingingOrchidEntity(EntityType<? extends StingingOrchidEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 80;
        this.m_21530_();
    }

    /**
     * f_22284_ starts at 10 here, and setRooted later switches its base value between 10 and 50;
     * f_22278_ is set back to 1.0 there too.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22281_, 8.0D);
    }

    @Override
    protected void m_8097_() {
        // Phase starts at 1 and every flag and animation counter starts cleared, which is what a
        // newly spawned boss shows before any save data is loaded.
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, 1);
        this.f_19804_.m_135372_(ROOTED, false);
        this.f_19804_.m_135372_(MIRAGE_EMPOWERED, false);
        this.f_19804_.m_135372_(BLOOMING, false);
        this.f_19804_.m_135372_(SUMMONING_FLOWER, false);
        this.f_19804_.m_135372_(SUMMON_ANIMATION, 0);
        this.f_19804_.m_135372_(BLOOM_ANIMATION, 0);
        this.f_19804_.m_135372_(DEATH_ANIMATION, 0);
        this.f_19804_.m_135372_(LEAF_BURSTING, false);
    }

    /**
     * Overridden with an empty body, so the superclass version does not run; all behaviour comes
     * from m_8024_.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::mainPredicate));
    }

    /**
     * Picks one animation per call in strict priority: death, then summon (phase 1 only), then
     * bloom, then leaf burst, then the idle loop for the current phase. One-shot clips hold their
     * last frame while their counter or flag stays set.
     */
    private PlayState mainPredicate(AnimationState<StingingOrchidEntity> state) {
        if (this.getDeathAnimationTicks() > 0) {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("animation.stinging_orchid.death", Animation.LoopType.HOLD_ON_LAST_FRAME));
            return PlayState.CONTINUE;
        }
        // The summon clip is tied to phase 1, so a summon counter left over after the bloom cannot
        // replay in phase 2; startTransition also zeroes it.
        if (this.f_19804_.m_135370_(SUMMON_ANIMATION) > 0 && this.getPhase() == 1) {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("animation.stinging_orchid.summon", Animation.LoopType.HOLD_ON_LAST_FRAME));
            return PlayState.CONTINUE;
        }
        if (this.isBlooming()) {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("animation.stinging_orchid.bloom", Animation.LoopType.HOLD_ON_LAST_FRAME));
            return PlayState.CONTINUE;
        }
        if (this.f_19804_.m_135370_(LEAF_BURSTING)) {
            state.getController().setAnimation(RawAnimation.begin()
                    .thenLoop("animation.stinging_orchid.leaf_burst"));
            return PlayState.CONTINUE;
        }
        if (this.getPhase() == 2) {
            state.getController().setAnimation(RawAnimation.begin()
                    .thenLoop("animation.stinging_orchid.idle2"));
        } else {
            state.getController().setAnimation(RawAnimation.begin()
                    .thenLoop("animation.stinging_orchid.idle"));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Runs on both sides; the f_46443_ branch splits client-only particles from the server-side
     * boss bar refresh.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.clientParticles();
        } else {
            this.updateBossEvent();
        }
    }

    /**
     * Server AI step. The order matters: movement is pinned, rings and cooldowns advance and
     * summon indexes are refreshed before the phase check, the transition, stun, rooted and mirage
     * states can each end the tick early, and only then are abilities ticked and a new one chosen.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.m_20159_()) {
            this.m_8127_();
        }
        // Everything below needs a ServerLevel; on the client the method stops after the
        // superclass step.
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        this.keepStationary();
        // Pending rings advance before any early return, so a ring queued earlier still warns,
        // strikes and expires during a bloom or a stun.
        this.tickPendingRootRings(level);
        this.tickCooldowns();
        this.updateOwnedSummonIndexes(level);
        // Checked every tick, but startTransition sets the phase to 2, so it fires only once.
        if (this.getPhase() == 1 && this.m_21223_() <= 150.0F) {
            this.startTransition();
        }
        // During the bloom nothing else runs: no melee aura, no targeting and no abilities.
        if (this.transitionTicks > 0) {
            this.tickTransition(level);
            return;
        }
        // The melee aura runs before the stun check, so standing next to a stunned boss still
        // hurts.
        this.tickMeleeAura(level);
        if (this.stunTicks > 0) {
            this.stunTicks--;
            // The countdown has already been decremented here, so particles appear when stunTicks
            // is 90, 80, … down to 0.
            if (this.stunTicks % 10 == 0) {
                level.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + 1.7D, this.m_20189_(), 12, 0.7D, 0.6D, 0.7D, 0.04D);
            }
            return;
        }
        // tickRooted may clear the rooted flag. While sprites are still tracked, the boss only
        // advances the summon timers and does no targeting or new abilities.
        if (this.f_19804_.m_135370_(ROOTED)) {
            this.tickRooted(level);
            if (!this.minionIds.isEmpty()) {
                this.tickSummon(level);
                return;
            }
        }

        // Fires once the shadows are gone: the empowered flag clears and the boss is stunned for
        // 100 ticks.
        if (this.f_19804_.m_135370_(MIRAGE_EMPOWERED) && this.shadowIds.isEmpty()) {
            this.f_19804_.m_135381_(MIRAGE_EMPOWERED, false);
            this.stunTicks = 100;
            level.m_8767_(ParticleTypes.f_175833_, this.m_20185_(), this.m_20186_() + 1.6D, this.m_20189_(), 60, 1.4D, 0.8D, 1.4D, 0.08D);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144243_, SoundSource.HOSTILE, 1.2F, 0.7F);
            return;
        }

        LivingEntity target = this.findTarget();
        if (target != null) {
            this.m_21391_(target, 30.0F, 30.0F);
        }

        // Each ability ticker runs every tick, target or not, and returns at once when its ability
        // is idle. A queued root combo or leaf burst falls back to cachedTarget when target is
        // null.
        this.tickQueuedRootCombo(target);
        this.tickLeafBurst(target);
        this.tickPollen(level);
        this.tickMirage(level);
        this.tickSummon(level);

        // A new ability is picked only when a target exists and no countdown or pending ring is
        // active, which keeps abilities from overlapping.
        if (target != null && !this.hasActiveAbility()) {
            if (this.getPhase() == 1) {
                this.choosePhaseOneAbility(target);
            } else {
                this.choosePhaseTwoAbility(target);
            }
        }
    }

    /**
     * Each counter stops at zero and never goes negative; an ability is ready when its counter is
     * at or below zero.
     */
    private void tickCooldowns() {
        if (this.rootCooldown > 0) this.rootCooldown--;
        if (this.summonCooldown > 0) this.summonCooldown--;
        if (this.leafCooldown > 0) this.leafCooldown--;
        if (this.pollenCooldown > 0) this.pollenCooldown--;
        if (this.mirageCooldown > 0) this.mirageCooldown--;
        if (this.meleeAuraCooldown > 0) this.meleeAuraCooldown--;
    }

    /**
     * Clears horizontal velocity and keeps only a downward vertical part, so the boss can fall but
     * is never pushed sideways or lifted.
     */
    private void keepStationary() {
        Vec3 movement = this.m_20184_();
        this.m_20334_(0.0D, Math.min(0.0D, movement.f_82480_), 0.0D);
    }

    /**
     * Keeps the sprite and shadow UUID lists in step with the world. Lists not in use are cleared,
     * dead, missing or foreign entries are pruned every tick, and owned entities within 96 blocks
     * are merged back periodically or when a list is empty.
     */
    private void updateOwnedSummonIndexes(ServerLevel level) {
        UUID owner = this.m_20148_();
        boolean trackMinions = this.getPhase() == 1 && this.isRooted();
        boolean trackShadows = this.isMirageEmpowered();
        boolean periodicRebuild = this.f_19797_ % SUMMON_INDEX_REBUILD_INTERVAL == 0;

        if (trackMinions) {
            Predicate<OrchidSpriteEntity> ownedByThis = sprite -> sprite.getOwnerUUID()
                    .filter(owner::equals)
                    .isPresent();
            clearMissingEntities(level, this.minionIds, OrchidSpriteEntity.class, ownedByThis);
            // Outside the periodic rebuild, an empty list after the warm-up forces an immediate
            // search. This runs before tickRooted in the same tick, so owned sprites that fell out
            // of the index are re-added before tickRooted would unroot the boss for having none.
            if (periodicRebuild || (this.summonWarmupTicks <= 0 && this.minionIds.isEmpty())) {
                mergeOwnedEntityIndex(level, this.minionIds, OrchidSpriteEntity.class, ownedByThis);
            }

            // Each tracked sprite that lacks the f_19619_ effect gets it again for 6000 ticks,
            // matching what spawnSummonedSprites applies.
            for (UUID uuid : this.minionIds) {
                Entity entity = level.m_8791_(uuid);
                if (entity instanceof OrchidSpriteEntity sprite && !sprite.m_21023_(MobEffects.f_19619_)) {
                    sprite.m_147207_(new MobEffectInstance(MobEffects.f_19619_, 6000, 0), this);
                }
            }
        } else {
            this.minionIds.clear();
        }

        if (trackShadows) {
            Predicate<OrchidShadowEntity> ownedByThis = shadow -> shadow.getOwnerUUID()
                    .filter(owner::equals)
                    .isPresent();
            clearMissingEntities(level, this.shadowIds, OrchidShadowEntity.class, ownedByThis);
            // Searching again whenever the list is empty means m_8024_ only ends the mirage when
            // no owned, live shadow exists within 96 blocks.
            if (periodicRebuild || this.shadowIds.isEmpty()) {
                mergeOwnedEntityIndex(level, this.shadowIds, OrchidShadowEntity.class, ownedByThis);
            }
        } else {
            this.shadowIds.clear();
        }
    }

    /**
     * Drops each UUID whose lookup is not an instance of type, is not m_6084_, or fails the
     * ownership test. type.isInstance(null) is false, so UUIDs that no longer resolve are dropped
     * as well.
     */
    private <T extends Entity> void clearMissingEntities(ServerLevel level, List<UUID> ids, Class<T> type, Predicate<T> isOwned) {
        Iterator<UUID> iterator = ids.iterator();
        while (iterator.hasNext()) {
            Entity entity = level.m_8791_(iterator.next());
            if (!type.isInstance(entity) || !entity.m_6084_() || !isOwned.test(type.cast(entity))) {
                iterator.remove();
            }
        }
    }

    /**
     * Searches the bounding box grown by 96 in every direction and appends live owned entities not
     * already listed. contains is a linear scan, so the list stays free of duplicates.
     */
    private <T extends Entity> void mergeOwnedEntityIndex(ServerLevel level, List<UUID> ids, Class<T> type, Predicate<T> isOwned) {
        for (T entity : level.m_6443_(type, this.m_20191_().m_82400_(96.0D), isOwned)) {
            if (entity.m_6084_() && !ids.contains(entity.m_20148_())) {
                ids.add(entity.m_20148_());
            }
        }
    }

    /**
     * Heals 30 after every 1200 rooted ticks and releases the root once no sprites are tracked and
     * the summon warm-up is over.
     */
    private void tickRooted(ServerLevel serverLevel) {
        this.rootedHealTicks++;
        serverLevel.m_8767_(ParticleTypes.f_123749_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(), 4, 0.9D, 0.15D, 0.9D, 0.02D);
        if (this.rootedHealTicks >= 1200) {
            this.rootedHealTicks = 0;
            this.m_5634_(30.0F);
            serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 2.2D, this.m_20189_(), 8, 0.6D, 0.4D, 0.6D, 0.02D);
        }
        // During the 40-tick warm-up the list is still empty, so the warm-up check keeps the boss
        // rooted until the sprites exist.
        if (this.minionIds.isEmpty() && this.summonWarmupTicks <= 0) {
            this.setRooted(false);
        }
    }

    /**
     * Enters phase 2 at once and starts the 60-tick bloom. Summon, mirage and leaf flags, the root
     * and both UUID indexes are cleared, so the phase 1 protections end. Pending rings and any
     * queued root combo are left in place.
     */
    private void startTransition() {
        this.f_19804_.m_135381_(PHASE, 2);
        this.f_19804_.m_135381_(BLOOMING, true);
        this.f_19804_.m_135381_(BLOOM_ANIMATION, 0);
        this.transitionTicks = BLOOM_ANIMATION_TICKS;
        this.setRooted(false);
        this.f_19804_.m_135381_(MIRAGE_EMPOWERED, false);
        this.f_19804_.m_135381_(LEAF_BURSTING, false);
        this.shadowIds.clear();
        this.minionIds.clear();
        this.summonWarmupTicks = 0;
        this.summonRecoverTicks = 0;
        this.f_19804_.m_135381_(SUMMONING_FLOWER, false);
        this.f_19804_.m_135381_(SUMMON_ANIMATION, 0);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144222_, SoundSource.HOSTILE, 1.6F, 0.6F);
    }

    /**
     * Advances the bloom counter as 60 minus the ticks left: after the first call 59 remain and
     * the counter reads 1, and on the 60th call it reads 60. The push happens on the call that
     * leaves 1 tick, one tick before BLOOMING clears.
     */
    private void tickTransition(ServerLevel serverLevel) {
        this.transitionTicks--;
        this.f_19804_.m_135381_(BLOOM_ANIMATION, Mth.m_14045_(BLOOM_ANIMATION_TICKS - this.transitionTicks, 0, BLOOM_ANIMATION_TICKS));
        serverLevel.m_8767_(PINK_PARTICLE, this.m_20185_(), this.m_20186_() + 2.0D, this.m_20189_(), 30, 1.2D, 0.8D, 1.2D, 0.08D);
        if (this.transitionTicks <= 0) {
            this.f_19804_.m_135381_(BLOOMING, false);
            this.f_19804_.m_135381_(BLOOM_ANIMATION, BLOOM_ANIMATION_TICKS);
        } else if (this.transitionTicks == 1) {
            serverLevel.m_8767_(GREEN_PARTICLE, this.m_20185_(), this.m_20186_() + 1.5D, this.m_20189_(), 120, 3.0D, 0.4D, 3.0D, 0.22D);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 1.2F, 1.4F);
            // Each valid player within the box grown by 18 is pushed horizontally away from the
            // boss at a speed of 1.8, with an upward part of 0.55.
            for (Player player : serverLevel.m_6443_(Player.class, this.m_20191_().m_82400_(18.0D), StingingOrchidEntity::isValidCombatTarget)) {
                Vec3 push = player.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(1.8D);
                player.m_5997_(push.f_82479_, 0.55D, push.f_82481_);
                player.f_19864_ = true;
            }
        }
    }

    /**
     * Target priority: the current target, then the entity from m_21188_, then cachedTarget, each
     * only if valid and within 42 blocks (squared distance up to 1764). Failing those, the nearest
     * valid player in the box grown by 36 is chosen. The result is stored as the target and may be
     * null.
     */
    private LivingEntity findTarget() {
        LivingEntity currentTarget = this.m_5448_();
        if (isValidCombatTarget(currentTarget) && currentTarget.m_20280_(this) <= 42.0D * 42.0D) {
            this.cachedTarget = currentTarget;
            return currentTarget;
        }
        LivingEntity attacker = this.m_21188_();
        if (isValidCombatTarget(attacker) && attacker.m_20280_(this) <= 42.0D * 42.0D) {
            this.cachedTarget = attacker;
            this.m_6710_(attacker);
            return attacker;
        }
        if (isValidCombatTarget(this.cachedTarget) && this.cachedTarget.m_20280_(this) <= 42.0D * 42.0D) {
            this.m_6710_(this.cachedTarget);
            return this.cachedTarget;
        }
        this.cachedTarget = this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(36.0D), StingingOrchidEntity::isValidCombatTarget).stream()
                .min((first, second) -> Double.compare(first.m_20280_(this), second.m_20280_(this)))
                .orElse(null);
        this.m_6710_(this.cachedTarget);
        return this.cachedTarget;
    }

    /**
     * Rejects null, entities that are not m_6084_, and this boss, sprite or shadow class whatever
     * its owner. Players are also rejected when m_7500_ or m_5833_ holds; other living entities
     * pass.
     */
    public static boolean isValidCombatTarget(LivingEntity entity) {
        if (entity == null || !entity.m_6084_() || entity instanceof StingingOrchidEntity || entity instanceof OrchidSpriteEntity || entity instanceof OrchidShadowEntity) {
            return false;
        }
        return !(entity instanceof Player player) || (!player.m_7500_() && !player.m_5833_());
    }

    /**
     * True while any ability countdown is running or a ring is pending. After a root strike, the
     * next pick waits at least the ring's 101 ticks.
     */
    private boolean hasActiveAbility() {
        return this.rootComboRemaining > 0 || this.leafShotsRemaining > 0 || this.pollenWarmupTicks > 0 || this.pollenPullTicks > 0
                || this.mirageWarmupTicks > 0 || this.summonWarmupTicks > 0 || this.summonRecoverTicks > 0 || !this.pendingRootRings.isEmpty();
    }

    /**
     * Gathers the ready phase 1 abilities and runs one chosen uniformly; with all three ready each
     * has a one-in-three chance. Nothing runs when none is ready.
     */
    private void choosePhaseOneAbility(LivingEntity target) {
        List<Runnable> choices = new ArrayList<>();
        if (this.rootCooldown <= 0) choices.add(() -> startRootCombo(target, 18.0F, 1));
        if (this.summonCooldown <= 0) choices.add(this::startSummon);
        if (this.leafCooldown <= 0) choices.add(() -> startLeafBurst(target));
        if (!choices.isEmpty()) {
            choices.get(this.f_19796_.m_188503_(choices.size())).run();
        }
    }

    /**
     * The phase 2 pool: a stronger root ring at 22 damage, the pollen trap and the mirage.
     */
    private void choosePhaseTwoAbility(LivingEntity target) {
        List<Runnable> choices = new ArrayList<>();
        if (this.rootCooldown <= 0) choices.add(() -> startRootCombo(target, 22.0F, 1));
        if (this.pollenCooldown <= 0) choices.add(this::startPollenTrap);
        if (this.mirageCooldown <= 0) choices.add(this::startMirage);
        if (!choices.isEmpty()) {
            choices.get(this.f_19796_.m_188503_(choices.size())).run();
        }
    }

    /**
     * Sets the cooldown to 200 at the start rather than at the end. Both callers pass a count of
     * 1, so a combo places one ring.
     */
    private void startRootCombo(LivingEntity target, float damage, int count) {
        this.cachedTarget = target;
        this.queuedRootDamage = damage;
        this.rootComboRemaining = count;
        this.rootComboDelay = 0;
        this.rootCooldown = 200;
    }

    /**
     * Called earlier in m_8024_ than the chooser, so a new combo places its first ring on the next
     * tick. A strike whose target is missing or dead is skipped but still counted.
     */
    private void tickQueuedRootCombo(LivingEntity target) {
        if (this.rootComboRemaining <= 0) {
            return;
        }
        if (this.rootComboDelay > 0) {
            this.rootComboDelay--;
            return;
        }
        LivingEntity strikeTarget = target != null ? target : this.cachedTarget;
        if (strikeTarget != null && strikeTarget.m_6084_()) {
            spawnRootStrikeRing(strikeTarget, this.queuedRootDamage);
        }
        this.rootComboRemaining--;
        this.rootComboDelay = 20;
    }

    /**
     * Sets the outer radius to the target's horizontal distance from the boss, so the target
     * stands on the outer band when the ring is queued. Distances under 3 are raised to 3.
     */
    private void spawnRootStrikeRing(LivingEntity target, float damage) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double radius = Math.sqrt(dx * dx + dz * dz);
        queueRootStrikeRing(Math.max(radius, 3.0D), damage);
    }

    /**
     * The ring is centred on the boss's position when queued. Example: an outer radius of 10 gives
     * an inner radius of max(2, 6.2) = 6.2 and about 2π·10/2 ≈ 31.4 strike slots, clamped to
     * 8..48. About a third of that, at least 2, becomes the number of visual roots.
     */
    private void queueRootStrikeRing(double outerRadius, float damage) {
        double clampedOuterRadius = Mth.m_14008_(outerRadius, 3.0D, 18.0D);
        double innerRadius = Math.max(ROOT_RING_MIN_RADIUS, clampedOuterRadius * 0.62D);
        int strikeCount = Mth.m_14045_(Mth.m_14165_((float) (Math.PI * 2.0D) * clampedOuterRadius / ROOT_RING_SPACING),
                ROOT_RING_MIN_STRIKES,
                ROOT_RING_MAX_STRIKES);
        int visualCount = Math.max(2, Mth.m_14167_(strikeCount / 3.0F));
        this.pendingRootRings.add(new PendingRootRing(
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                innerRadius,
                clampedOuterRadius,
                damage,
                visualCount));
    }

    /**
     * Moves each ring through three stages: warning ticks, one strike tick that spawns visual
     * roots and deals the first damage, then 60 active ticks of damage checks with particles every
     * 8th tick. The ring is removed once activeTicks reaches zero.
     */
    private void tickPendingRootRings(ServerLevel serverLevel) {
        Iterator<PendingRootRing> iterator = this.pendingRootRings.iterator();
        while (iterator.hasNext()) {
            PendingRootRing ring = iterator.next();
            // age only drives the rotation of the particle circles.
            ring.age++;

            if (ring.warningTicks > 0) {
                this.emitPendingRootRingWarning(serverLevel, ring);
                ring.warningTicks--;
                continue;
            }

            if (!ring.visualsSpawned) {
                this.spawnRootStrikeVisuals(ring);
                ring.visualsSpawned = true;
                ring.activeTicks = ROOT_RING_ACTIVE_TICKS;
                // damageRootRing is also called on each active tick, but damagedTargets lets each
                // entity be hit at most once per ring.
                this.damageRootRing(serverLevel, ring);
                continue;
            }

            if (ring.activeTicks > 0) {
                if (ring.activeTicks % 8 == 0) {
                    this.emitActiveRootRing(serverLevel, ring);
                }
                this.damageRootRing(serverLevel, ring);
                ring.activeTicks--;
            }
            if (ring.activeTicks <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Outlines both bands ahead of the strike; the outer circle is turned by π/18 so its dots do
     * not line up with the inner ones.
     */
    private void emitPendingRootRingWarning(ServerLevel serverLevel, PendingRootRing ring) {
        this.emitWarningCircle(serverLevel, ring, ring.innerRadius, 0.0D);
        this.emitWarningCircle(serverLevel, ring, ring.outerRadius, (float) (Math.PI / 18.0D));
    }

    /**
     * Emits only when warningTicks is even, so 20 of the 40 warning ticks. Example: a radius of 10
     * gives about 2π·10/1.15 ≈ 54.6 dots, within the 18..96 bounds, and the circle turns 0.045 rad
     * per tick of age.
     */
    private void emitWarningCircle(ServerLevel serverLevel, PendingRootRing ring, double radius, double offset) {
        if (ring.warningTicks % 2 != 0) {
            return;
        }
        int particles = Mth.m_14045_(Mth.m_14165_((float) (Math.PI * 2.0D) * radius / 1.15D), 18, 96);
        double rotation = ring.age * 0.045D + offset;
        for (int i = 0; i < particles; i++) {
            double angle = rotation + i * (float) (Math.PI * 2.0D) / particles;
            double x = ring.centerX + Math.cos(angle) * radius;
            double z = ring.centerZ + Math.sin(angle) * radius;
            serverLevel.m_8767_(GREEN_PARTICLE, x, ring.centerY + 0.08D, z, 1, 0.01D, 0.0D, 0.01D, 0.0D);
        }
    }

    /**
     * Puts about 58% of visualCount on the outer circle and the rest, at least 1, on the inner
     * one.
     */
    private void spawnRootStrikeVisuals(PendingRootRing ring) {
        int outerCount = Math.max(1, Mth.m_14167_(ring.visualCount * 0.58F));
        int innerCount = Math.max(1, ring.visualCount - outerCount);
        spawnRootStrikeVisualCircle(ring, ring.outerRadius, outerCount, 0.0D);
        // The inner circle is turned by half its own spacing (π/innerCount), so inner roots sit
        // between their neighbours.
        spawnRootStrikeVisualCircle(ring, ring.innerRadius, innerCount, (float) Math.PI / innerCount);
    }

    /**
     * Roots are spaced evenly around the circle. Each is placed on ground found near the ring's
     * height and turned to its angle in degrees plus 90. It is spawned as visual only, since the
     * damage comes from damageRootRing.
     */
    private void spawnRootStrikeVisualCircle(PendingRootRing ring, double radius, int count, double offset) {
        for (int i = 0; i < count; i++) {
            double angle = offset + i * (float) (Math.PI * 2.0D) / count;
            double x = ring.centerX + Math.cos(angle) * radius;
            double z = ring.centerZ + Math.sin(angle) * radius;
            BlockPos pos = findStrikeGround(x, z, ring.centerY);
            spawnRootStrike(pos, ring.damage, (float) (angle * 180.0D / Math.PI) + 90.0F, true);
        }
    }

    /**
     * The search box is grown from the boss's current bounding box, not the ring centre. This
     * works because the boss never moves horizontally. Example with radii 6.2 and 10: distances
     * 4.85–7.55 or 8.65–11.35 are hit, and the gaps inside 4.85, between 7.55 and 8.65, and beyond
     * 11.35 are spared.
     */
    private void damageRootRing(ServerLevel serverLevel, PendingRootRing ring) {
        double range = ring.outerRadius + ROOT_RING_DAMAGE_BAND + 1.0D;
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(range, 3.0D, range),
                StingingOrchidEntity::isValidCombatTarget);
        boolean hit = false;
        for (LivingEntity target : targets) {
            if (ring.damagedTargets.contains(target.m_20148_())) {
                continue;
            }
            double dx = target.m_20185_() - ring.centerX;
            double dz = target.m_20189_() - ring.centerZ;
            double distance = Math.sqrt(dx * dx + dz * dz);
            if (isInsideRingBand(distance, ring.innerRadius) || isInsideRingBand(distance, ring.outerRadius)) {
                float damage = ring.damage;
                if (this.isMirageEmpowered()) {
                    // Damage doubles when the mirage is active at the moment of the hit, not when
                    // the ring was queued.
                    damage *= 2.0F;
                }
                target.m_6469_(this.m_269291_().m_269333_(this), damage);
                target.m_147207_(new MobEffectInstance(ModEffects.ENTANGLED.get(), 30, 0), this);
                // The UUID is recorded whether or not m_6469_ accepted the damage, so a refused
                // hit is not retried by the same ring.
                ring.damagedTargets.add(target.m_20148_());
                hit = true;
            }
        }
        // Particles and sound play at most once per tick per ring, however many targets were hit.
        if (hit) {
            serverLevel.m_8767_(GREEN_PARTICLE, ring.centerX, ring.centerY + 0.18D, ring.centerZ, 18,
                    ring.outerRadius * 0.32D, 0.04D, ring.outerRadius * 0.32D, 0.03D);
            this.m_9236_().m_5594_(null, BlockPos.m_274561_(ring.centerX, ring.centerY, ring.centerZ),
                    SoundEvents.f_144219_, SoundSource.HOSTILE, 0.75F, 0.85F);
        }
    }

    private void emitActiveRootRing(ServerLevel serverLevel, PendingRootRing ring) {
        this.emitActiveRootCircle(serverLevel, ring, ring.innerRadius);
        this.emitActiveRootCircle(serverLevel, ring, ring.outerRadius);
    }

    /**
     * Example: a radius of 10 gives about 2π·10/2.2 ≈ 28.6 dots, within the 10..42 bounds. They
     * turn 0.02 rad per tick of age, slower than the warning circle.
     */
    private void emitActiveRootCircle(ServerLevel serverLevel, PendingRootRing ring, double radius) {
        int particles = Mth.m_14045_(Mth.m_14165_((float) (Math.PI * 2.0D) * radius / 2.2D), 10, 42);
        double rotation = ring.age * 0.02D;
        for (int i = 0; i < particles; i++) {
            double angle = rotation + i * (float) (Math.PI * 2.0D) / particles;
            double x = ring.centerX + Math.cos(angle) * radius;
            double z = ring.centerZ + Math.sin(angle) * radius;
            serverLevel.m_8767_(GREEN_PARTICLE, x, ring.centerY + 0.08D, z, 1, 0.01D, 0.0D, 0.01D, 0.0D);
        }
    }

    private boolean isInsideRingBand(double distance, double radius) {
        return Math.abs(distance - radius) <= ROOT_RING_DAMAGE_BAND;
    }

    /**
     * Scans 13 levels, from 4 above to 8 below preferredY, for a block whose m_60812_ shape is not
     * m_83281_ while the block above it is. It returns that upper position. If no level qualifies,
     * it falls back to the MOTION_BLOCKING_NO_LEAVES heightmap at that column.
     */
    private BlockPos findStrikeGround(double x, double z, double preferredY) {
        int blockX = Mth.m_14107_(x);
        int blockZ = Mth.m_14107_(z);
        int baseY = Mth.m_14107_(preferredY);
        BlockPos.MutableBlockPos ground = new BlockPos.MutableBlockPos();
        for (int dy = 4; dy >= -8; dy--) {
            ground.m_122178_(blockX, baseY + dy, blockZ);
            BlockPos above = ground.m_7494_();
            if (!this.m_9236_().m_8055_(ground).m_60812_(this.m_9236_(), ground).m_83281_()
                    && this.m_9236_().m_8055_(above).m_60812_(this.m_9236_(), above).m_83281_()) {
                return above.m_7949_();
            }
        }
        int height = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
        return new BlockPos(blockX, height, blockZ);
    }

    /**
     * Overload that uses the boss's m_146908_ as the yaw.
     */
    private void spawnRootStrike(BlockPos targetPos, float damage) {
        spawnRootStrike(targetPos, damage, this.m_146908_());
    }

    /**
     * Overload that spawns a damaging root rather than a visual one.
     */
    private void spawnRootStrike(BlockPos targetPos, float damage, float yaw) {
        spawnRootStrike(targetPos, damage, yaw, false);
    }

    /**
     * Does nothing when m_20615_ returns null. Otherwise the root is centred on the block and set
     * up either by configureVisual or by configure with this boss and the damage.
     */
    private void spawnRootStrike(BlockPos targetPos, float damage, float yaw, boolean visualOnly) {
        RootStrikeEntity root = ModEntities.ROOT_STRIKE.get().m_20615_(this.m_9236_());
        if (root == null) {
            return;
        }
        root.m_7678_(targetPos.m_123341_() + 0.5D, targetPos.m_123342_(), targetPos.m_123343_() + 0.5D, yaw, 0.0F);
        if (visualOnly) {
            root.configureVisual(this, damage);
        } else {
            root.configure(this, damage);
        }
        this.m_9236_().m_7967_(root);
    }

    /**
     * Only starts in phase 1. Sets a 600-tick cooldown, begins the 40-tick warm-up and roots the
     * boss, which raises f_22284_ to 50 and makes it refuse non-fire damage until the sprites are
     * gone.
     */
    private void startSummon() {
        if (this.getPhase() != 1) {
            return;
        }
        this.summonCooldown = 600;
        this.summonWarmupTicks = SUMMON_WARMUP_TICKS;
        this.summonRecoverTicks = 0;
        this.f_19804_.m_135381_(SUMMONING_FLOWER, true);
        this.f_19804_.m_135381_(SUMMON_ANIMATION, 0);
        this.setRooted(true);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11988_, SoundSource.HOSTILE, 1.0F, 0.6F);
    }

    /**
     * Advances summon warm-up and recovery. During the warm-up SUMMON_ANIMATION counts 1..40; at
     * zero the sprites spawn and recovery counts it from 41 to 80, after which it is reset to 0.
     * The early return keeps both phases from advancing in the same tick.
     */
    private void tickSummon(ServerLevel serverLevel) {
        if (this.summonWarmupTicks > 0) {
            this.summonWarmupTicks--;
            this.f_19804_.m_135381_(SUMMON_ANIMATION, Mth.m_14045_(SUMMON_WARMUP_TICKS - this.summonWarmupTicks, 1, SUMMON_WARMUP_TICKS));
            serverLevel.m_8767_(ParticleTypes.f_123749_, this.m_20185_(), this.m_20186_() + 0.3D, this.m_20189_(), 18, 1.4D, 0.2D, 1.4D, 0.05D);
            if (this.summonWarmupTicks == 0) {
                this.f_19804_.m_135381_(SUMMONING_FLOWER, false);
                this.summonRecoverTicks = SUMMON_RECOVER_TICKS;
                this.spawnSummonedSprites(serverLevel);
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144219_, SoundSource.HOSTILE, 1.2F, 0.8F);
            }
            return;
        }
        if (this.summonRecoverTicks > 0) {
            this.summonRecoverTicks--;
            this.f_19804_.m_135381_(SUMMON_ANIMATION, SUMMON_WARMUP_TICKS
                    + (SUMMON_RECOVER_TICKS - this.summonRecoverTicks));
            if (this.summonRecoverTicks == 0) {
                this.f_19804_.m_135381_(SUMMON_ANIMATION, 0);
            }
        }
    }

    /**
     * Spawns 8 plus a random 0..4, so 8 to 12 sprites, each 4 to 20 blocks away at heightmap
     * height. Each gets this boss's UUID as owner and the f_19619_ effect for 6000 ticks, and is
     * added to minionIds. A null from m_20615_ skips that sprite.
     */
    private void spawnSummonedSprites(ServerLevel serverLevel) {
        int count = 8 + this.f_19796_.m_188503_(5);
        for (int i = 0; i < count; i++) {
            OrchidSpriteEntity sprite = ModEntities.ORCHID_SPRITE.get().m_20615_(this.m_9236_());
            if (sprite == null) {
                continue;
            }
            Vec3 pos = randomGroundPosition(20.0D);
            sprite.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
            sprite.m_6518_(serverLevel, serverLevel.m_6436_(sprite.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            sprite.setOwnerUUID(this.m_20148_());
            sprite.m_147207_(new MobEffectInstance(MobEffects.f_19619_, 6000, 0), this);
            this.m_9236_().m_7967_(sprite);
            this.minionIds.add(sprite.m_20148_());
        }
    }

    /**
     * Picks a uniform angle and a distance between 4 and radius. Example: radius 20 and a random
     * 0.5 give 4 + 0.5·16 = 12. x and z keep their fractions, while y is the integer heightmap
     * height at the floored column.
     */
    private Vec3 randomGroundPosition(double radius) {
        double angle = this.f_19796_.m_188500_() * (float) (Math.PI * 2.0D);
        double distance = 4.0D + this.f_19796_.m_188500_() * (radius - 4.0D);
        double x = this.m_20185_() + Math.cos(angle) * distance;
        double z = this.m_20189_() + Math.sin(angle) * distance;
        int y = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
        return new Vec3(x, y, z);
    }

    /**
     * Sets a 400-tick cooldown, ten shots with no initial delay and the LEAF_BURSTING flag that
     * drives the looping animation.
     */
    private void startLeafBurst(LivingEntity target) {
        this.cachedTarget = target;
        this.leafCooldown = 400;
        this.leafShotsRemaining = LEAF_BURST_SHOTS;
        this.leafShotDelay = 0;
        this.f_19804_.m_135381_(LEAF_BURSTING, true);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144058_, SoundSource.HOSTILE, 1.1F, 1.2F);
    }

    /**
     * Each shot spawns 2.2 above the boss and is aimed at a point 0.6·m_20206_ above the target's
     * position. It starts at speed 0.55 and is configured with 10 damage. A shot with no live
     * target still uses up a charge. The flag clears when the last shot is spent.
     */
    private void tickLeafBurst(LivingEntity target) {
        if (this.leafShotsRemaining <= 0) {
            this.f_19804_.m_135381_(LEAF_BURSTING, false);
            return;
        }
        if (this.leafShotDelay > 0) {
            this.leafShotDelay--;
            return;
        }
        LivingEntity leafTarget = target != null ? target : this.cachedTarget;
        if (leafTarget != null && leafTarget.m_6084_()) {
            FlyingLeafEntity leaf = ModEntities.FLYING_LEAF.get().m_20615_(this.m_9236_());
            if (leaf != null) {
                leaf.m_7678_(this.m_20185_(), this.m_20186_() + 2.2D, this.m_20189_(), this.m_146908_(), 0.0F);
                Vec3 direction = leafTarget.m_20182_().m_82520_(0.0D, leafTarget.m_20206_() * 0.6D, 0.0D)
                        .m_82546_(leaf.m_20182_())
                        .m_82541_();
                leaf.m_20256_(direction.m_82490_(0.55D));
                leaf.configure(this, leafTarget, 10.0F);
                this.m_9236_().m_7967_(leaf);
            }
        }
        this.leafShotsRemaining--;
        this.leafShotDelay = LEAF_BURST_INTERVAL;
        if (this.leafShotsRemaining <= 0) {
            this.f_19804_.m_135381_(LEAF_BURSTING, false);
        }
    }

    /**
     * Sets a 300-tick cooldown and a 40-tick warm-up; the pull itself starts when the warm-up
     * ends.
     */
    private void startPollenTrap() {
        this.pollenCooldown = 300;
        this.pollenWarmupTicks = 40;
        this.pollenPullTicks = 0;
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144222_, SoundSource.HOSTILE, 1.2F, 1.1F);
    }

    /**
     * When the warm-up ends, valid players in the box grown by 15 get ORCHID_FRAGRANCE for 80
     * ticks and a ring of outer radius 14 and 12 damage is queued. The pull then runs the same
     * tick and for 80 ticks in all.
     */
    private void tickPollen(ServerLevel serverLevel) {
        if (this.pollenWarmupTicks > 0) {
            this.pollenWarmupTicks--;
            serverLevel.m_8767_(GOLD_PARTICLE, this.m_20185_(), this.m_20186_() + 1.9D, this.m_20189_(), 24, 3.0D, 0.7D, 3.0D, 0.07D);
            if (this.pollenWarmupTicks == 0) {
                this.pollenPullTicks = 80;
                for (Player player : serverLevel.m_6443_(Player.class, this.m_20191_().m_82400_(15.0D), StingingOrchidEntity::isValidCombatTarget)) {
                    player.m_147207_(new MobEffectInstance(ModEffects.ORCHID_FRAGRANCE.get(), 80, 0), this);
                }
                queueRootStrikeRing(14.0D, 12.0F);
            }
        }
        if (this.pollenPullTicks > 0) {
            this.pollenPullTicks--;
            for (Player player : serverLevel.m_6443_(Player.class, this.m_20191_().m_82400_(15.0D), StingingOrchidEntity::isValidCombatTarget)) {
                Vec3 pull = this.m_20182_().m_82546_(player.m_20182_());
                // Players within 0.1 blocks of the boss (squared length 0.01 or less) are skipped,
                // so a zero vector is never normalised.
                if (pull.m_82556_() > 0.01D) {
                    // Each pull tick adds 0.045 of horizontal velocity toward the boss and leaves
                    // the vertical part at 0.
                    Vec3 velocity = pull.m_82541_().m_82490_(0.045D);
                    player.m_5997_(velocity.f_82479_, 0.0D, velocity.f_82481_);
                    player.f_19864_ = true;
                }
            }
        }
    }

    /**
     * Sets a 500-tick cooldown and a 40-tick warm-up, after which tickMirage spawns the shadows.
     */
    private void startMirage() {
        this.mirageCooldown = 500;
        this.mirageWarmupTicks = 40;
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144222_, SoundSource.HOSTILE, 1.0F, 1.35F);
    }

    /**
     * After 40 warm-up ticks, spawns up to four shadows 4 to 12 blocks away and sets
     * MIRAGE_EMPOWERED. While it is set, ring and melee damage double and non-fire damage is
     * refused, until every shadow is gone and a 100-tick stun follows.
     */
    private void tickMirage(ServerLevel serverLevel) {
        if (this.mirageWarmupTicks <= 0) {
            return;
        }
        this.mirageWarmupTicks--;
        serverLevel.m_8767_(PINK_PARTICLE, this.m_20185_(), this.m_20186_() + 1.8D, this.m_20189_(), 22, 1.0D, 0.7D, 1.0D, 0.05D);
        if (this.mirageWarmupTicks == 0) {
            this.shadowIds.clear();
            List<Vec3> positions = new ArrayList<>();
            positions.add(this.m_20182_());
            for (int i = 0; i < 4; i++) {
                positions.add(randomGroundPosition(12.0D));
            }
            Vec3 realPosition = positions.get(0);
            for (Vec3 pos : positions) {
                // Index 0 holds the boss's own position and is skipped by reference comparison, so
                // only the four random spots get shadows.
                if (pos == realPosition) {
                    continue;
                }
                OrchidShadowEntity shadow = ModEntities.ORCHID_SHADOW.get().m_20615_(this.m_9236_());
                if (shadow != null) {
                    shadow.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                    shadow.setOwnerUUID(this.m_20148_());
                    shadow.m_6518_(serverLevel, serverLevel.m_6436_(shadow.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                    this.m_9236_().m_7967_(shadow);
                    this.shadowIds.add(shadow.m_20148_());
                }
            }
            this.f_19804_.m_135381_(MIRAGE_EMPOWERED, true);
            serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1.6D, this.m_20189_(), 80, 0.9D, 0.7D, 0.9D, 0.08D);
        }
    }

    /**
     * Fires at most once per 20 ticks. It hits valid entities in the bounding box grown by 1.4
     * horizontally and 0.35 vertically for 10 damage, or 20 while empowered. Only a hit that
     * m_6469_ accepts makes that entity the target.
     */
    private void tickMeleeAura(ServerLevel serverLevel) {
        if (this.meleeAuraCooldown > 0) {
            return;
        }
        this.meleeAuraCooldown = 20;
        List<LivingEntity> nearby = serverLevel.m_6443_(LivingEntity.class, this.m_20191_().m_82377_(1.4D, 0.35D, 1.4D),
                StingingOrchidEntity::isValidCombatTarget);
        for (LivingEntity target : nearby) {
            if (target.m_6469_(this.m_269291_().m_269333_(this), this.isMirageEmpowered() ? 20.0F : 10.0F)) {
                this.cachedTarget = target;
                this.m_6710_(target);
            }
        }
    }

    /**
     * Both branches reset rootedHealTicks, so rooting again or reloading restarts the heal count.
     * The f_22284_ base value is 50 while rooted and 10 otherwise, matching createAttributes.
     */
    private void setRooted(boolean rooted) {
        this.f_19804_.m_135381_(ROOTED, rooted);
        this.rootedHealTicks = 0;
        double armor = rooted ? 50.0D : 10.0D;
        this.m_21051_(Attributes.f_22284_).m_22100_(armor);
        this.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
    }

    /**
     * Client-only ambient effects, silenced during death. Bloom particles appear on about 1 tick
     * in 10 and mirage particles on about 1 in 4, spread 1.8 and 2.2 around the body.
     */
    private void clientParticles() {
        if (this.getDeathAnimationTicks() > 0) {
            return;
        }
        if (this.f_19804_.m_135370_(BLOOMING) && this.f_19796_.m_188503_(10) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_175833_, this.m_20208_(1.8D), this.m_20187_(), this.m_20262_(1.8D), 0.0D, 0.02D, 0.0D);
        }
        if (this.f_19804_.m_135370_(MIRAGE_EMPOWERED) && this.f_19796_.m_188503_(4) == 0) {
            this.m_9236_().m_7106_(PINK_PARTICLE, this.m_20208_(2.2D), this.m_20187_(), this.m_20262_(2.2D), 0.0D, 0.02D, 0.0D);
        }
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    public boolean isBlooming() {
        return this.f_19804_.m_135370_(BLOOMING);
    }

    public boolean isRooted() {
        return this.f_19804_.m_135370_(ROOTED);
    }

    public boolean isMirageEmpowered() {
        return this.f_19804_.m_135370_(MIRAGE_EMPOWERED);
    }

    public boolean isSummoningFlower() {
        return this.f_19804_.m_135370_(SUMMONING_FLOWER);
    }

    /**
     * 0 when no summon is running. During the warm-up it eases up from 0 to 1, and during recovery
     * it eases back down. Example: counter 20 gives smoothStep(0.5) = 0.5, and counter 50 gives 1
     * − smoothStep(0.25) = 1 − 0.15625 = 0.84375.
     */
    public float getSummonFlowerFadeProgress() {
        int animationTicks = this.f_19804_.m_135370_(SUMMON_ANIMATION);
        if (animationTicks <= 0) {
            return 0.0F;
        }
        if (animationTicks <= SUMMON_WARMUP_TICKS) {
            return smoothStep(animationTicks / (float)SUMMON_WARMUP_TICKS);
        }

        float recover = (animationTicks - SUMMON_WARMUP_TICKS) / (float)SUMMON_RECOVER_TICKS;
        return 1.0F - smoothStep(recover);
    }

    /**
     * The inverse of the fade progress: 1 when idle and 0 at the end of the warm-up.
     */
    public float getSummonFlowerAlpha() {
        return 1.0F - this.getSummonFlowerFadeProgress();
    }

    /**
     * Clamps to 0..1 and applies 3t² − 2t³, flat at both ends. Example: 0.25 gives 0.0625·2.5 =
     * 0.15625.
     */
    private static float smoothStep(float progress) {
        float clamped = Mth.m_14036_(progress, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    /**
     * Example: a bloom counter of 30 gives 30/60 = 0.5; loaded values outside 0..60 are clamped.
     */
    public float getBloomProgress() {
        return Mth.m_14036_(this.f_19804_.m_135370_(BLOOM_ANIMATION) / (float)BLOOM_ANIMATION_TICKS, 0.0F, 1.0F);
    }

    public int getDeathAnimationTicks() {
        return this.f_19804_.m_135370_(DEATH_ANIMATION);
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    /**
     * Bar progress is the ratio of m_21223_ to m_21233_, clamped to 0..1, so a ratio above 1 still
     * shows a full bar.
     */
    private void updateBossEvent() {
        this.bossEvent.m_142711_(Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F));
    }

    /**
     * Adds the player to the boss bar, and the matching method below removes them, so only players
     * for which these two calls are made see it.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    /**
     * After the superclass drops, always adds four ORCHID_INGOT items whatever the looting level
     * or recentlyHit.
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        this.m_19983_(new ItemStack(ModItems.ORCHID_INGOT.get(), 4));
    }

    /**
     * Each item entity this boss drops gets m_146915_(true) and m_32064_ after creation; a null
     * result from the superclass is passed through untouched.
     */
    @Override
    public ItemEntity m_5552_(ItemStack stack, float offsetY) {
        ItemEntity itemEntity = super.m_5552_(stack, offsetY);
        if (itemEntity != null) {
            itemEntity.m_146915_(true);
            itemEntity.m_32064_();
        }
        return itemEntity;
    }

    /**
     * Checks run in order. A running death animation or bloom refuses everything. A non-fire
     * projectile from more than 30 blocks is refused. The attacker is then remembered even if
     * later refused. Mirage or summon protection refuses non-fire damage. Fire bypasses the
     * superclass: it deals double damage capped at 20, so 4 becomes 8 and 15 becomes 20. Other
     * damage is capped at 20 and passed on.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.getDeathAnimationTicks() > 0) {
            return false;
        }
        boolean fireDamage = source.m_269533_(DamageTypeTags.f_268745_);
        if (this.transitionTicks > 0) {
            return false;
        }
        if (!fireDamage && this.isRemoteAttackTooFar(source)) {
            return false;
        }
        this.rememberAttacker(source);
        if ((this.isMirageEmpowered() || this.isSummonProtected()) && !fireDamage) {
            return false;
        }
        // The fire path sets health directly, so it must also set the hurt counters, refresh the
        // boss bar and call m_6667_ itself when health reaches zero.
        if (fireDamage) {
            float trueDamage = Math.min(20.0F, amount * 2.0F);
            if (this.m_6673_(source)) {
                return false;
            }
            // Fire from an owned burning sprite is refused, and m_20095_ is called on the boss as
            // well.
            if (shouldIgnoreOwnedMinionFire(source)) {
                this.m_20095_();
                return false;
            }
            // A fire hit waits out the last hit's invulnerability.
            if (this.f_19802_ > 0) {
                return false;
            }
            this.m_21153_(this.m_21223_() - trueDamage);
            this.f_19802_ = HURT_INVULNERABILITY_TICKS;
            this.f_20917_ = HURT_INVULNERABILITY_TICKS;
            this.f_20916_ = this.f_20917_;
            this.updateBossEvent();
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 0.8F, 0.65F);
            if (this.m_21223_() <= 0.0F) {
                this.m_6667_(source);
            }
            return true;
        }
        // Non-fire hits go through the superclass with the amount capped at 20, and f_19802_ is
        // set to 10 only when the hit was accepted.
        boolean hurt = super.m_6469_(source, Math.min(20.0F, amount));
        if (hurt) {
            this.f_19802_ = HURT_INVULNERABILITY_TICKS;
            this.updateBossEvent();
        }
        return hurt;
    }

    /**
     * Applies only to damage with no causing entity and no direct entity. It is true when any
     * owned sprite within 5 blocks of the bounding box reports m_6060_.
     */
    private boolean shouldIgnoreOwnedMinionFire(DamageSource source) {
        if (source.m_7639_() != null || source.m_7640_() != null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        UUID owner = this.m_20148_();
        return !serverLevel.m_6443_(OrchidSpriteEntity.class, this.m_20191_().m_82400_(5.0D),
                sprite -> sprite.m_6060_() && sprite.getOwnerUUID().filter(owner::equals).isPresent()).isEmpty();
    }

    /**
     * True from the start of the summon until the sprites are gone, covering the warm-up, the
     * recovery and the time while any sprite is tracked.
     */
    private boolean isSummonProtected() {
        return this.summonWarmupTicks > 0 || this.summonRecoverTicks > 0 || !this.minionIds.isEmpty();
    }

    /**
     * The causing entity, if it is a valid living target, becomes the target even when the hit is
     * then refused.
     */
    private void rememberAttacker(DamageSource source) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living && isValidCombatTarget(living)) {
            this.cachedTarget = living;
            this.m_6710_(living);
        }
    }

    /**
     * Only projectile hits are checked, with the distance measured from the shooter when known and
     * from the projectile otherwise. Farther than 30 blocks (squared 900) is too far. Fire damage
     * skips this check in the caller.
     */
    private boolean isRemoteAttackTooFar(DamageSource source) {
        Entity attacker = source.m_7639_();
        Entity direct = source.m_7640_();
        boolean projectile = direct instanceof Projectile;
        if (!projectile) {
            return false;
        }
        if (attacker != null) {
            return attacker.m_20280_(this) > 30.0D * 30.0D;
        }
        return direct.m_20280_(this) > 30.0D * 30.0D;
    }

    /**
     * This and the overrides below return false, do nothing, or report PushReaction.BLOCK, turning
     * off the matching superclass behaviour for this boss.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return false;
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    /**
     * Empty, so velocity added to the boss through m_5997_, the call this class uses to push and
     * pull players, has no effect on it.
     */
    @Override
    public void m_5997_(double x, double y, double z) {
    }

    @Override
    public boolean m_7998_(Entity entity, boolean force) {
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public PushReaction m_7752_() {
        return PushReaction.BLOCK;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Guarded by the death counter, so a second call once the animation has begun does nothing.
     * Owned summons are discarded and every ability countdown and summon or leaf flag is cleared.
     * The bar is set to 0, and only after the superclass call does the death counter start at 1.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (this.getDeathAnimationTicks() > 0) {
            return;
        }
        if (this.m_9236_() instanceof ServerLevel level) {
            discardOwnedSummons(level);
        }
        this.pendingRootRings.clear();
        this.rootComboRemaining = 0;
        this.leafShotsRemaining = 0;
        this.pollenWarmupTicks = 0;
        this.pollenPullTicks = 0;
        this.mirageWarmupTicks = 0;
        this.summonWarmupTicks = 0;
        this.summonRecoverTicks = 0;
        this.f_19804_.m_135381_(SUMMONING_FLOWER, false);
        this.f_19804_.m_135381_(SUMMON_ANIMATION, 0);
        this.f_19804_.m_135381_(LEAF_BURSTING, false);
        this.bossEvent.m_142711_(0.0F);
        super.m_6667_(source);
        this.f_19804_.m_135381_(DEATH_ANIMATION, 1);
    }

    /**
     * Advances the synched death counter by one per call and keeps the body pinned. On the server
     * it puts out green particles every 5th tick. At 36, if not already removed, it calls m_7706_
     * on the bar and removes the entity with reason KILLED.
     */
    @Override
    protected void m_6153_() {
        int nextTick = this.getDeathAnimationTicks() + 1;
        this.f_19804_.m_135381_(DEATH_ANIMATION, nextTick);
        this.keepStationary();
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (nextTick % 5 == 0) {
                serverLevel.m_8767_(GREEN_PARTICLE, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 24, 1.2D, 0.25D, 1.2D, 0.04D);
            }
            // The m_213877_ check stops the removal from running twice once the counter passes 36.
            if (nextTick >= DEATH_ANIMATION_TICKS && !this.m_213877_()) {
                this.bossEvent.m_7706_();
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    /**
     * Discards the indexed sprites and shadows first, then every owned one found within 96 blocks
     * of the bounding box, so summons missing from the lists are caught too. Both lists end empty.
     */
    private void discardOwnedSummons(ServerLevel serverLevel) {
        UUID owner = this.m_20148_();
        for (UUID uuid : this.minionIds) {
            Entity entity = serverLevel.m_8791_(uuid);
            if (entity instanceof OrchidSpriteEntity) {
                entity.m_146870_();
            }
        }
        for (UUID uuid : this.shadowIds) {
            Entity entity = serverLevel.m_8791_(uuid);
            if (entity instanceof OrchidShadowEntity) {
                entity.m_146870_();
            }
        }
        serverLevel.m_6443_(OrchidSpriteEntity.class, this.m_20191_().m_82400_(96.0D),
                        sprite -> sprite.getOwnerUUID().filter(owner::equals).isPresent())
                .forEach(Entity::m_146870_);
        serverLevel.m_6443_(OrchidShadowEntity.class, this.m_20191_().m_82400_(96.0D),
                        shadow -> shadow.getOwnerUUID().filter(owner::equals).isPresent())
                .forEach(Entity::m_146870_);
        this.minionIds.clear();
        this.shadowIds.clear();
    }

    /**
     * Writes the phase, flags, animation counters, summon countdowns, cooldowns and the transition
     * and stun ticks. Root combo, leaf, pollen and mirage countdowns, pending rings, UUID lists
     * and the heal counter stay in memory only.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Phase", this.getPhase());
        tag.m_128379_("Rooted", this.isRooted());
        tag.m_128379_("Blooming", this.isBlooming());
        tag.m_128379_("MirageEmpowered", this.isMirageEmpowered());
        tag.m_128379_("SummoningFlower", this.isSummoningFlower());
        tag.m_128405_("SummonAnimation", this.f_19804_.m_135370_(SUMMON_ANIMATION));
        tag.m_128405_("BloomAnimation", this.f_19804_.m_135370_(BLOOM_ANIMATION));
        tag.m_128405_("DeathAnimation", this.getDeathAnimationTicks());
        tag.m_128405_("RootCooldown", this.rootCooldown);
        tag.m_128405_("SummonCooldown", this.summonCooldown);
        tag.m_128405_("SummonWarmupTicks", this.summonWarmupTicks);
        tag.m_128405_("SummonRecoverTicks", this.summonRecoverTicks);
        tag.m_128405_("LeafCooldown", this.leafCooldown);
        tag.m_128405_("PollenCooldown", this.pollenCooldown);
        tag.m_128405_("MirageCooldown", this.mirageCooldown);
        tag.m_128405_("TransitionTicks", this.transitionTicks);
        tag.m_128405_("StunTicks", this.stunTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing or zero phase reads back as 1.
        this.f_19804_.m_135381_(PHASE, Math.max(1, tag.m_128451_("Phase")));
        this.f_19804_.m_135381_(ROOTED, tag.m_128471_("Rooted"));
        this.f_19804_.m_135381_(BLOOMING, tag.m_128471_("Blooming"));
        this.f_19804_.m_135381_(MIRAGE_EMPOWERED, tag.m_128471_("MirageEmpowered"));
        // Without a saved warm-up count, a true SummoningFlower restarts the full 40-tick warm-up.
        // SUMMONING_FLOWER is then set from the count, so the flag and the countdown agree.
        this.summonWarmupTicks = tag.m_128441_("SummonWarmupTicks") ? tag.m_128451_("SummonWarmupTicks")
                : tag.m_128471_("SummoningFlower") ? SUMMON_WARMUP_TICKS : 0;
        this.summonRecoverTicks = tag.m_128451_("SummonRecoverTicks");
        this.f_19804_.m_135381_(SUMMONING_FLOWER, this.summonWarmupTicks > 0);
        // Without a saved counter, a warm-up of 30 ticks left is restored as 40 − 30 = 10; the
        // result is clamped to 0..80.
        int summonAnimation = tag.m_128441_("SummonAnimation")
                ? tag.m_128451_("SummonAnimation")
                : this.summonWarmupTicks > 0 ? SUMMON_WARMUP_TICKS - this.summonWarmupTicks : 0;
        this.f_19804_.m_135381_(SUMMON_ANIMATION,
                Mth.m_14045_(summonAnimation, 0, SUMMON_ANIMATION_TICKS));
        // Without a saved bloom counter, phase 2 is shown fully bloomed (60) and phase 1 unbloomed
        // (0).
        this.f_19804_.m_135381_(BLOOM_ANIMATION, tag.m_128441_("BloomAnimation") ? tag.m_128451_("BloomAnimation") : this.getPhase() >= 2 ? BLOOM_ANIMATION_TICKS : 0);
        this.f_19804_.m_135381_(DEATH_ANIMATION, tag.m_128451_("DeathAnimation"));
        this.rootCooldown = tag.m_128451_("RootCooldown");
        this.summonCooldown = tag.m_128451_("SummonCooldown");
        this.leafCooldown = tag.m_128451_("LeafCooldown");
        this.pollenCooldown = tag.m_128451_("PollenCooldown");
        this.mirageCooldown = tag.m_128451_("MirageCooldown");
        this.transitionTicks = tag.m_128451_("TransitionTicks");
        this.stunTicks = tag.m_128451_("StunTicks");
        // leafShotsRemaining is not read from the tag, so the flag reflects whatever the field
        // holds in memory.
        this.f_19804_.m_135381_(LEAF_BURSTING, this.leafShotsRemaining > 0);
        // Reapplies the f_22284_ value that matches the loaded root state and resets the heal
        // count.
        this.setRooted(this.f_19804_.m_135370_(ROOTED));
    }

    /**
     * One queued ring attack. Centre, radii, damage and root count are fixed when it is queued,
     * and the counters advance in tickPendingRootRings. damagedTargets lets each entity be hurt by
     * this ring at most once.
     */
    private static final class PendingRootRing {
        private final double centerX;
        private final double centerY;
        private final double centerZ;
        private final double innerRadius;
        private final double outerRadius;
        private final float damage;
        private final int visualCount;
        private final Set<UUID> damagedTargets = new HashSet<>();
        private int age;
        private int warningTicks = ROOT_RING_WARNING_TICKS;
        private int activeTicks;
        private boolean visualsSpawned;

        private PendingRootRing(double centerX, double centerY, double centerZ, double innerRadius, double outerRadius, float damage, int visualCount) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.innerRadius = innerRadius;
            this.outerRadius = outerRadius;
            this.damage = damage;
            this.visualCount = visualCount;
        }
    }
}
