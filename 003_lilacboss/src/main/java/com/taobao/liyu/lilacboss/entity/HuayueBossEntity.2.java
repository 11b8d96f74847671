package com.taobao.liyu.lilacboss.entity;
import com.taobao.liyu.lilacboss.entity.ai.goal.NpcDialogueGoal;
import com.taobao.liyu.lilacboss.init.ModEntities;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Boss monster with GeckoLib animation and NPC dialogue. The same class also backs the clone
 * entity type, and most behaviour below branches on isClone().
 */
public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    /**
     * Each synced accessor gets its starting value in m_8097_, so a new accessor needs a matching
     * default there.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135028_
    );
    /**
     * Integer animation code read by animationPredicate. 0 and any code without a case fall
     * through to idle or walk.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135028_
    );
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135035_
    );
    private static final EntityDataAccessor<Boolean> DATA_MOVING = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135035_
    );
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135035_
    );
    private static final EntityDataAccessor<Boolean> DATA_STAGE_TWO_SKIN = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135035_
    );
    private static final EntityDataAccessor<Boolean> DATA_IS_READY = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135035_
    );
    private static final EntityDataAccessor<Boolean> DATA_IS_FIGHTING = SynchedEntityData.m_135353_(
            HuayueBossEntity.class,
            EntityDataSerializers.f_135035_
    );

    /**
     * Looped clips repeat while they stay selected. The thenPlay clips run once per selection,
     * which is why the predicate forces a reset whenever the code changes.
     */
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.walk");
    private static final RawAnimation IDLE_BLINK_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.idle_blink");
    private static final RawAnimation IDLE_BLINK_SWORD_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.idle_blink_sword");
    private static final RawAnimation HEAD_TILT_LEFT_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_left");
    private static final RawAnimation HEAD_TILT_RIGHT_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_right");
    private static final RawAnimation HEAD_TILT_LEFT2_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_left2");
    private static final RawAnimation HEAD_TILT_RIGHT2_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_right2");
    private static final RawAnimation WALK2_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.walk2");
    private static final RawAnimation WALK_SWING_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_attack");
    private static final RawAnimation GUARD_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.guard");
    private static final RawAnimation PRAYER_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.prayer");
    private static final RawAnimation STAND_PURPLE_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.stand_cast_purple");
    private static final RawAnimation WALK_PURPLE_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_cast_purple");
    private static final RawAnimation STAND_YELLOW_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.stand_cast_yellow");
    private static final RawAnimation WALK_YELLOW_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_cast_yellow");
    private static final RawAnimation STAND_MAGENTA_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.stand_cast_magenta");
    private static final RawAnimation WALK_MAGENTA_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_cast_magenta");
    private static final RawAnimation SPAWN_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.spawn");
    private static final RawAnimation DEATH_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.death");
    private static final RawAnimation SPIN_SLASH_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.spin_slash");
    private static final RawAnimation LEAP_SLAM_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.leap_slam");
    private static final RawAnimation STAND_SHIELD_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_eclipse");

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.lilac_boss.huayue.stage_1"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    @Nullable
    private Player conversingPlayer;
    private boolean lilacOffered;
    private int currentSkill = 0;
    private int skillTicks;
    private int skillDuration;
    private int skillCooldown;
    private int guardCooldown;
    private boolean skillStartPending;
    private int yellowLaserShots;
    private boolean yellowLaserSequenceActive;
    private int yellowLaserSequenceTicks;
    private int yellowLaserLaunchOffset = 40;
    private int yellowLaserOrbInterval = 20;
    private final List<UUID> yellowLaserOrbs = new ArrayList<>();
    private Vec3 noteBeamOrigin = Vec3.f_82478_;
    private Vec3 noteBeamAim = Vec3.f_82478_;
    private Vec3 noteBeamHead = Vec3.f_82478_;
    private Vec3 lastTargetAimPos = Vec3.f_82478_;
    private double noteBeamSpeed;
    private boolean noteBeamHitDone;
    private int pendingMagentaFieldCasts;
    private int damageInvulnerabilityTicks;
    private int rangedStrafeTicks = -1;
    private int stageOneHitsSinceTeleport;
    private int cloneLifeTicks;
    private boolean appliedConfiguredAttributes;
    private boolean lastControllerSkillMoving;
    private boolean magentaFieldActive;
    private boolean rangedStrafingClockwise;
    private boolean rangedStrafingBackwards;
    private boolean meleeAdvancing;
    private boolean pendingStageOneHitTeleport;
    private boolean pendingCloneCast;
    private boolean pendingCondenseCast;
    private boolean pendingCondensePurple;
    private int teleportTelegraphTicks;
    @Nullable
    private UUID telegraphTargetId;
    @Nullable
    private Vec3 telegraphDestination;
    private int shieldTriggersUsed;
    private float spawnLockedYaw;
    private boolean creativePlayerWasInRange;
    private int creativeFaceTicks;
    private float creativeFaceStartYaw;
    private float creativeFaceTargetYaw;
    @Nullable
    private UUID creativeReactionPlayerId;
    private float castLockedYaw;
    private int finalStandDeathDelayTicks;
    /**
     * Starts at a value no real code uses, so the first predicate call always forces a reset.
     */
    private int lastControllerAnimation = Integer.MIN_VALUE;
    /**
     * Matches the DATA_STAGE default of 1, so a fresh entity is not reset because of stage alone.
     */
    private int lastControllerStage = 1;
    private int cloneCooldown;
    private int finalStandTicks;
    private boolean finalStandUsed;
    private boolean bypassHealthGuard;
    @Nullable
    private UUID skillTargetId;
    private UUID cloneOwnerId;
    private int cloneRole;
    private UUID magentaFieldEntityId;
    private Vec3 purpleFieldCenter = Vec3.f_82478_;
    private boolean shieldActive;
    private int shieldCharges = 7;
    private int shieldEntityNetId;
    private float shieldHealAccumulator;

    public HuayueBossEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Clones get 0 and the boss gets 500. isClone() already works here because the super
        // constructor has stored the entity type.
        this.f_21364_ = isClone() ? 0 : 500;
        this.f_19811_ = true;
        this.m_274367_(1.1F);
        this.bossEvent.m_8321_(false);
    }

    /**
     * One class serves two registered types, so clone identity is decided by comparing the entity
     * type, not by any stored flag.
     */
    public boolean isClone() {
        return this.m_6095_() == ModEntities.HUAYUE_CLONE.get();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 600.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22285_, 4.0D)
                .m_22268_(Attributes.f_22281_, 25.0D)
                .m_22268_(Attributes.f_22277_, 70.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        if (!this.isClone()) {
            // Clones get no dialogue, strolling or looking goals, only floating and the targeting
            // goals.
            this.f_21345_.m_25352_(1, new NpcDialogueGoal<>(this));
            this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D) {
                @Override
                public boolean m_8036_() {
                    // Strolling is allowed only during the fight, so the boss stays in place
                    // before it starts.
                    return HuayueBossEntity.this.isFighting() && super.m_8036_();
                }
            });
            this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 24.0F));
            this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        }
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override
            public boolean m_8036_() {
                // Targeting is open to clones at any time and to the boss only while fighting.
                // Both are blocked while finalStandTicks is positive.
                return (HuayueBossEntity.this.isClone() || HuayueBossEntity.this.isFighting()) && HuayueBossEntity.this.finalStandTicks <= 0 && super.m_8036_();
            }
        });
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return (HuayueBossEntity.this.isClone() || HuayueBossEntity.this.isFighting()) && HuayueBossEntity.this.finalStandTicks <= 0 && super.m_8036_();
            }
        });
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults are stage 1, animation code 0 (idle) and every flag false.
        this.f_19804_.m_135372_(DATA_STAGE, 1);
        this.f_19804_.m_135372_(DATA_ANIMATION, 0);
        this.f_19804_.m_135372_(DATA_GUARDING, false);
        this.f_19804_.m_135372_(DATA_MOVING, false);
        this.f_19804_.m_135372_(DATA_SKILL_MOVING, false);
        this.f_19804_.m_135372_(DATA_STAGE_TWO_SKIN, false);
        this.f_19804_.m_135372_(DATA_IS_READY, false);
        this.f_19804_.m_135372_(DATA_IS_FIGHTING, false);
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            @Nullable SpawnGroupData spawnData,
            @Nullable CompoundTag dataTag
    ) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // A spawn-egg spawn on peaceful returns early, so no attributes are applied and no spawn
        // skill starts.
        if (reason == MobSpawnType.SPAWN_EGG && level.m_6018_().m_46791_() == Difficulty.PEACEFUL) {
            this.m_146870_();
            return result;
        }
        // Passing true here marks the spawn path. Entities that skip this method are covered by
        // the false call in m_8024_.
        this.applyConfiguredAttributes(true);
        if (this.isClone()) {
            this.m_20340_(false);
        } else {
            // The facing is stored before the spawn skill starts. Code 8 is the spawn animation in
            // animationPredicate.
            this.spawnLockedYaw = this.m_146908_();
            this.startSkill(8, 60, 20);
        }
        return result;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main_controller", 0, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<HuayueBossEntity> state) {
        if (this.m_21224_()) {
            // Death overrides every other code. The reset happens once on entering death, or again
            // if the previous frame was skill-moving. Clearing the flag then stops any repeat.
            if (lastControllerAnimation != 9 || lastControllerSkillMoving) {
                state.getController().forceAnimationReset();
                lastControllerAnimation = 9;
                lastControllerSkillMoving = false;
            }
            return state.setAndContinue(DEATH_ANIM);
        }

        int animation = this.f_19804_.m_135370_(DATA_ANIMATION);
        boolean skillMoving = this.f_19804_.m_135370_(DATA_SKILL_MOVING);
        // Idle and these casts follow the entity's real movement; every other animation uses the synced skill flag
        boolean moving = animation == 0
                || animation == 4
                || animation == 10
                || animation == 3
                || animation == 16
                || animation == 18
                ? this.isMovingForAnimation(state)
                : skillMoving;
        int stage = this.f_19804_.m_135370_(DATA_STAGE);

        // Resetting on a code or stage change restarts a one-shot clip and swaps in stage-2
        // variants at once. A change in the skill-moving flag alone never resets.
        if (animation != lastControllerAnimation || stage != lastControllerStage) {
            state.getController().forceAnimationReset();
        }
        lastControllerAnimation = animation;
        lastControllerStage = stage;
        lastControllerSkillMoving = skillMoving;

        return switch (animation) {
            case 1 -> state.setAndContinue(WALK_SWING_ANIM);
            case 2 -> state.setAndContinue(GUARD_ANIM);
            // 3 and 19 share the yellow clips. Only 3 is in the real-movement list, so 19 follows
            // DATA_SKILL_MOVING.
            case 3, 19 -> state.setAndContinue(moving ? WALK_YELLOW_CAST_ANIM : STAND_YELLOW_CAST_ANIM);
            case 4, 10 -> state.setAndContinue(moving ? WALK_PURPLE_CAST_ANIM : STAND_PURPLE_CAST_ANIM);
            case 5 -> state.setAndContinue(PRAYER_ANIM);
            case 6 -> state.setAndContinue(moving ? WALK_MAGENTA_CAST_ANIM : STAND_MAGENTA_CAST_ANIM);
            case 8 -> state.setAndContinue(SPAWN_ANIM);
            case 14 -> state.setAndContinue(SPIN_SLASH_ANIM);
            case 15 -> state.setAndContinue(LEAP_SLAM_ANIM);
            case 16 -> state.setAndContinue(moving ? WALK_STARFALL_CAST_ANIM : STAND_STARFALL_CAST_ANIM);
            case 17 -> state.setAndContinue(STAND_SHIELD_CAST_ANIM);
            case 18 -> state.setAndContinue(moving ? WALK_CONDENSE_ANIM : STAND_CONDENSE_ANIM);
            case 20 -> state.setAndContinue(SWORD_UP_HOLD_ANIM);
            case 21 -> state.setAndContinue(moving ? WALK_SWORD_WAVE_ANIM : STAND_SWORD_WAVE_ANIM);
            // Head tilts use the second variant from stage 2 onward.
            case 22 -> state.setAndContinue(stage >= 2 ? HEAD_TILT_LEFT2_ANIM : HEAD_TILT_LEFT_ANIM);
            case 23 -> state.setAndContinue(stage >= 2 ? HEAD_TILT_RIGHT2_ANIM : HEAD_TILT_RIGHT_ANIM);
            // Also catches any code with no case of its own.
            default -> {
                boolean stageTwoSkin = this.f_19804_.m_135370_(DATA_STAGE) >= 2;
                yield state.setAndContinue(moving
                        ? (stageTwoSkin ? WALK2_ANIM : WALK_ANIM)
                        : (stageTwoSkin ? IDLE_BLINK_SWORD_ANIM : IDLE_BLINK_ANIM));
            }
        };
    }

    /**
     * Any one source counts as moving. The speed test ignores vertical velocity, so falling or
     * jumping alone does not play the walk. Example: 1.0E-5 squared means about 0.0032 blocks per
     * tick.
     */
    private boolean isMovingForAnimation(AnimationState<HuayueBossEntity> state) {
        Vec3 movement = this.m_20184_();
        double horizontalSpeedSqr = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
        return state.isMoving() || this.f_19804_.m_135370_(DATA_MOVING) || horizontalSpeedSqr > 1.0E-5D;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    public double getBoneResetTime() {
        // Bones return to rest with no blend once an animation stops driving them.
        return 0.0D;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // On the client, clones pin body and head yaw, and their previous values, to the entity
        // yaw so interpolation never swings them.
        if (this.m_9236_().f_46443_ && this.isClone()) {
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();
            this.f_20884_ = this.f_20883_;
            this.f_20886_ = this.f_20885_;
        }
        // Codes 5 and 17 lock the view. The client aligns body and head to the yaw, while the
        // server re-applies castLockedYaw every tick.
        if (this.isViewLockedCast()) {
            if (this.m_9236_().f_46443_) {
                float yRot = this.m_146908_();
                this.f_20883_ = yRot;
                this.f_20885_ = yRot;
            } else {
                this.setLockedYaw(this.castLockedYaw);
            }
        }
    }

    private boolean isViewLockedCast() {
        int animation = this.f_19804_.m_135370_(DATA_ANIMATION);
        return animation == 5 || animation == 17;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.m_20159_()) {
            this.m_8127_();
        }
        if (!this.m_21220_().isEmpty()) {
            this.m_21219_();
        }

        // The conversation ends when the player is no longer alive, passes the 64.0 distance
        // check, or the fight has begun.
        if (!this.isClone() && this.conversingPlayer != null) {
            if (!this.conversingPlayer.m_6084_()
                    || this.conversingPlayer.m_20280_(this) > 64.0D
                    || this.isFighting()) {
                this.setConversingPlayer(null);
            }
        }
        if (this.isClone()) {
            LivingEntity owner = this.getCloneOwner();
            // A clone is discarded as soon as its owner is missing or dead. Each discard returns
            // at once, so no stage, skill or boss-bar step runs for it.
            if (owner == null || !owner.m_6084_()) {
                this.discardCloneWithParticles();
                return;
            }
            if (owner instanceof HuayueBossEntity boss) {
                LivingEntity ownerTarget = boss.m_5448_();
                // A clone lives only while the owner has a live target, and it always takes on
                // that same target.
                if (ownerTarget == null || !ownerTarget.m_6084_()) {
                    this.discardCloneWithParticles();
                    return;
                }
                if (this.m_5448_() != ownerTarget) {
                    this.m_6710_(ownerTarget);
                }
            }
            // Navigation is stopped and horizontal velocity zeroed while vertical velocity is
            // kept, so the clone stays put but still falls.
            this.m_21573_().m_26573_();
            Vec3 movement = this.m_20184_();
            this.m_20334_(0.0D, movement.f_82480_, 0.0D);
            // A value of 0 means no lifetime limit. Only a positive count runs down, and the clone
            // is removed when it reaches 0.
            if (this.cloneLifeTicks > 0) {
                this.cloneLifeTicks--;
                if (this.cloneLifeTicks <= 0) {
                    this.discardCloneWithParticles();
                    return;
                }
            }
        }
        // Catches entities that never went through m_6518_, so attributes are applied exactly once
        // on the first tick.
        if (!this.appliedConfiguredAttributes) {
            this.applyConfiguredAttributes(false);
        }
        if (this.damageInvulnerabilityTicks > 0) {
            this.damageInvulnerabilityTicks--;
        }
        // Outside the fight, a target gained by any means either starts the fight or is dropped
        // when canDamageTarget rejects it.
        if (!this.isClone() && !this.isFighting() && this.m_5448_() != null) {
            LivingEntity forcedTarget = this.m_5448_();
            if (this.canDamageTarget(forcedTarget)) {
                this.startBossFight(forcedTarget);
            } else {
                this.m_6710_(null);
            }
        }

        // Stage is updated before any shield, skill or combat step reads it, and the boss bar is
        // refreshed last so it shows this tick's state.
        this.updateStage();
        this.tickShieldTriggers();
        this.tickPrayerField();
        this.tickMagentaField();
        this.tickShield();
        this.tickFinalStand();
        this.tickTeleportTelegraph();
        this.tickCurrentSkill();
        this.tickCreativePlayerReaction();
        this.tickYellowLaserSequence();
        this.tryStartPendingSkill();
        this.tickCombat();
        this.tickFacingLock();
        this.updateMovingAnimationState();
        this.updateBossBar();
        LivingEntity aimTarget = this.m_5448_();
        if (aimTarget != null && aimTarget.m_6084_()) {
            // The aim point is one block above the target's position. It is kept unchanged once
            // the target is gone, so the last known point stays available.
            this.lastTargetAimPos = aimTarget.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
        }
    }
}
