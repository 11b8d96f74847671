package com.taobao.liyu.lilacboss.entity;
import com.taobao.liyu.lilacboss.init.ModEntities;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_STAGE_TWO_SKIN = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Orb indices are launched from the middle outward: 2, then 1 and 3, then 0 and 4.
     */
    private static final int[] YELLOW_LASER_LAUNCH_ORDER = new int[]{2, 1, 3, 0, 4};

    private final List<java.util.UUID> swingHitTargets = new ArrayList<>();
    private double leapSlamDirX;
    private double leapSlamDirZ;
    private double leapSlamSpeed;
    private int currentSkill = 0;
    private int skillTicks;
    private int skillDuration;
    private int skillCooldown;
    private int yellowLaserShots;
    private boolean yellowLaserSequenceActive;
    private int yellowLaserSequenceTicks;
    private int yellowLaserLaunchOffset = 40;
    private int yellowLaserOrbInterval = 20;
    private final List<java.util.UUID> yellowLaserOrbs = new ArrayList<>();
    private Vec3 noteBeamOrigin = Vec3.f_82478_;
    private Vec3 noteBeamAim = Vec3.f_82478_;
    private Vec3 noteBeamHead = Vec3.f_82478_;
    private double noteBeamSpeed;
    private boolean noteBeamHitDone;
    private int cloneLifeTicks;
    private boolean magentaFieldActive;
    private boolean pendingCondenseCast;

    @Nullable
    private Vec3 telegraphDestination;
    @Nullable
    private java.util.UUID creativeReactionPlayerId;
    private float castLockedYaw;
    @Nullable
    private java.util.UUID skillTargetId;
    private int cloneRole;

    private java.util.UUID magentaFieldEntityId;

    private Vec3 purpleFieldCenter = Vec3.f_82478_;

    private void tickNoteBeam() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Vec3 delta = noteBeamAim.m_82546_(noteBeamHead);
        double distance = delta.m_82553_();
        if (distance <= 0.0001D) {
            return;
        }
        // When the aim is within one step, the head snaps onto it instead of overshooting. After
        // that the distance check above stops further updates.
        Vec3 nextHead = distance <= noteBeamSpeed
                ? noteBeamAim
                : noteBeamHead.m_82549_(delta.m_82541_().m_82490_(noteBeamSpeed));
        spawnNoteBeamParticles(serverLevel, noteBeamHead, nextHead);
        // A beam damages its target at most once, however many ticks it keeps overlapping.
        if (!noteBeamHitDone) {
            LivingEntity target = getSkillTarget(80.0D);
            if (target != null && target.m_6084_() && canDamageTarget(target)) {
                Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
                // The hit test uses the whole segment the head sweeps this tick, not just its new
                // position, so a fast beam cannot skip past the target. 2.25 is a 1.5 block radius
                // squared.
                if (distanceToSegmentSqr(targetCenter, noteBeamHead, nextHead) <= 2.25D) {
                    noteBeamHitDone = true;
                    target.m_6469_(m_269291_().m_269104_(this, this), 15.0F);
                }
            }
        }
        // The head advances only after the hit test, so the tested segment is exactly this tick's
        // travel.
        noteBeamHead = nextHead;
    }

    private void spawnNoteBeamParticles(ServerLevel serverLevel, Vec3 from, Vec3 to) {
        double distance = from.m_82554_(to);
        // This gives about four particles per block. The floor of 1 avoids dividing by zero when
        // from equals to. The loop is inclusive, so 2.6 blocks gives 10 steps and 11 points,
        // covering both ends.
        int steps = Math.max(1, (int) (distance * 4.0D));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            serverLevel.m_8767_(ParticleTypes.f_123758_,
                    point.f_82479_ + (f_19796_.m_188500_() - 0.5D) * 0.15D,
                    point.f_82480_ + (f_19796_.m_188500_() - 0.5D) * 0.15D,
                    point.f_82481_ + (f_19796_.m_188500_() - 0.5D) * 0.15D,
                    1, f_19796_.m_188500_(), 0.0D, 0.0D, 0.0D);
        }
    }

    private double distanceToSegmentSqr(Vec3 point, Vec3 segmentStart, Vec3 segmentEnd) {
        Vec3 segment = segmentEnd.m_82546_(segmentStart);
        double lengthSqr = segment.m_82556_();
        // A near-zero segment is treated as a point, which avoids dividing by its length.
        if (lengthSqr < 1.0E-8D) {
            return point.m_82557_(segmentStart);
        }
        // The projection factor is clamped to 0..1, so points beyond either end measure to the
        // nearest endpoint.
        double t = Mth.m_14008_(point.m_82546_(segmentStart).m_82526_(segment) / lengthSqr, 0.0D, 1.0D);
        return point.m_82557_(segmentStart.m_82549_(segment.m_82490_(t)));
    }

    private void chooseCloneAssignedSkill(LivingEntity target) {
        if (cloneRole == 1) {
            startStarfall(target);
            return;
        }
        // Roles 2 to 6 map to fixed field types 1 to 5. Any other role passes 0, which picks a
        // random type.
        if (cloneRole >= 2 && cloneRole <= 6) {
            startPurpleField(target, cloneRole - 1);
            return;
        }
        startPurpleField(target, 0);
    }

    private void startPurpleField(LivingEntity target, int fixedFieldType) {
        purpleFieldCenter = target.m_20182_();
        faceEntityNow(target);
        spawnPurpleFieldEntity(fixedFieldType);
        startSkill(4, 40, 50);
    }

    private void spawnPurpleFieldEntity(int fixedFieldType) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // The random type falls in 1..5, the same range the clone roles use.
        int fieldType = fixedFieldType > 0 ? fixedFieldType : 1 + f_19796_.m_188503_(5);
        HuayueBossEntity fieldOwner = this;
        // Fields cast by a clone are owned by the clone's owner rather than by the clone.
        if (isClone() && getCloneOwner() instanceof HuayueBossEntity owner) {
            fieldOwner = owner;
        }
        MagicFieldEntity field = MagicFieldEntity.createPurple(serverLevel, fieldOwner, purpleFieldCenter, 240, fieldType);
        serverLevel.m_7967_(field);
    }

    private void startStarfall(LivingEntity target) {
        faceEntityNow(target);
        spawnStarrySky(target.m_20182_());
        startSkill(16, 40, 50);
    }

    private void spawnStarrySky(Vec3 center) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        HuayueBossEntity starOwner = this;
        // As with purple fields, a clone's star is owned by its owner.
        if (isClone() && getCloneOwner() instanceof HuayueBossEntity owner) {
            starOwner = owner;
        }
        StarrySkyEntity star = new StarrySkyEntity(ModEntities.STARRY_SKY.get(), serverLevel);
        star.setOwner(starOwner);
        star.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        serverLevel.m_7967_(star);
    }

    private void ensureMagentaFieldEntity() {
        if (!(m_9236_() instanceof ServerLevel serverLevel) || !magentaFieldActive || m_21224_()) {
            return;
        }
        // Only one magenta field is tracked per boss. A new one is spawned only when the tracked
        // entity is missing or no longer alive.
        if (magentaFieldEntityId != null && serverLevel.m_8791_(magentaFieldEntityId) instanceof MagicFieldEntity existing && existing.m_6084_()) {
            return;
        }
        MagicFieldEntity field = MagicFieldEntity.createMagenta(serverLevel, this);
        serverLevel.m_7967_(field);
        magentaFieldEntityId = field.m_20148_();
    }

    private void discardMagentaFieldEntity() {
        if (magentaFieldEntityId != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(magentaFieldEntityId);
            if (entity != null) {
                entity.m_146870_();
            }
        }
        // The id is cleared even when the entity was not found, so the next ensure call spawns a
        // fresh field.
        magentaFieldEntityId = null;
    }

    private void activateMagentaField() {
        // The magenta field can only be activated from stage 2 onward and never while dying.
        if (f_19804_.m_135370_(DATA_STAGE) < 2 || m_21224_()) {
            return;
        }
        magentaFieldActive = true;
        ensureMagentaFieldEntity();
    }

    private void startSkill(int skill, int duration, int cooldown) {
        // The moving flag is read before navigation is stopped on the next line, because the check
        // also looks at the navigation state and would always read as idle afterwards. Skills 6,
        // 17, 20 and 21 never use the moving animation variant.
        boolean movingForSkillAnimation = skill != 6 && skill != 17 && skill != 20 && skill != 21 && isCurrentlyMovingForSkillAnimation();
        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(DATA_SKILL_MOVING, movingForSkillAnimation);
        currentSkill = skill;
        skillTicks = 0;
        skillDuration = duration;
        // Taking the maximum means starting a skill never shortens a cooldown that is already
        // pending.
        skillCooldown = Math.max(skillCooldown, cooldown);
        swingHitTargets.clear();
        skillTargetId = null;
        if (shouldTrackSkillTarget(skill)) {
            LivingEntity target = m_5448_();
            // The target is locked only if it is alive and damageable at cast start. Otherwise
            // skillTargetId stays null.
            skillTargetId = target != null && target.m_6084_() && canDamageTarget(target) ? target.m_20148_() : null;
        }
        if (skill == 3 || skill == 20) {
            faceSkillTarget(70.0D);
        }
        if (skill == 5 || skill == 17) {
            LivingEntity target = getSkillTarget(70.0D);
            if (target != null) {
                faceEntityNow(target);
            }
            // For skills 5 and 17, the yaw is recorded after turning to face the target.
            castLockedYaw = m_146908_();
        }
        f_19804_.m_135381_(DATA_ANIMATION, skill);
        switch (skill) {
            case 2 -> {
                f_19804_.m_135381_(DATA_GUARDING, true);
                m_5496_(SoundEvents.f_12346_, 1.5F, 0.7F);
            }
            case 4, 3, 5, 6, 10, 18, 19 -> m_5496_(SoundEvents.f_11862_, 1.4F, 0.85F + f_19796_.m_188501_() * 0.2F);
            case 7 -> m_5496_(SoundEvents.f_11852_, 1.25F, 1.25F);
            case 8 -> m_5496_(SoundEvents.f_11736_, 1.2F, 1.4F);
            case 16 -> m_5496_(SoundEvents.f_11858_, 1.5F, 0.8F + f_19796_.m_188501_() * 0.2F);
            case 17 -> m_5496_(SoundEvents.f_11868_, 1.4F, 0.9F + f_19796_.m_188501_() * 0.2F);
            case 20 -> m_5496_(SoundEvents.f_11868_, 1.4F, 0.9F + f_19796_.m_188501_() * 0.2F);
            default -> m_5496_(SoundEvents.f_12317_, 1.2F, 0.75F);
        }
    }

    private void tickCurrentSkill() {
        // While idle, the animation and guard flags are forced off every tick.
        if (currentSkill == 0) {
            f_19804_.m_135381_(DATA_ANIMATION, 0);
            f_19804_.m_135381_(DATA_GUARDING, false);
            return;
        }
        skillTicks++;
        int t = skillTicks;
        switch (currentSkill) {
            case 1 -> {
                faceSkillTarget(7.0D);
                // The swing window covers ticks 8 to 13. swingHitTargets keeps each target to one
                // hit per swing.
                if (t >= 8 && t <= 13) {
                    performSwing();
                }
                if (t >= skillDuration) {
                    endSkill();
                }
            }
            case 2 -> {
                f_19804_.m_135381_(DATA_GUARDING, true);
                if (t >= skillDuration) endSkill();
            }
            case 3 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t == 1) {
                    summonYellowLaserOrbs();
                }
                if (t >= skillDuration) endSkill();
            }
            case 4 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t >= skillDuration) endSkill();
            }
            case 5 -> {
                if (t >= skillDuration) {
                    endSkill();
                    // The stage-two skin flag is set only when the cast runs to its full duration.
                    f_19804_.m_135381_(DATA_STAGE_TWO_SKIN, true);
                }
            }
            case 6 -> {
                holdPositionDuringMagentaCast();
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t >= skillDuration) {
                    activateMagentaField();
                    endSkill();
                }
            }
            case 7 -> {
                if (t >= skillDuration) {
                    m_6842_(false);
                    endSkill();
                    telegraphDestination = null;
                }
            }
            case 8 -> {
                if (t >= skillDuration) endSkill();
            }
            case 10 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t >= skillDuration) {
                    summonClones();
                    endSkill();
                }
            }
            case 14 -> {
                if (t < 9) {
                    faceSkillTargetSmoothly(70.0D, 360.0F);
                    // Warning rings appear at ticks 1 and 6 before the fan fires at tick 9.
                    if (t % 5 == 1) spawnTelegraphRing(m_20182_(), 3.5D);
                }
                if (t == 9) {
                    m_5496_(SoundEvents.f_12317_, 1.4F, 0.6F);
                    fireBladeAuraFan(4, 90.0F, 45.0F);
                }
                if (t >= 9 && t <= 18 && t % 2 == 0 && m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123797_, m_20185_(), m_20186_() + 1.2D, m_20189_(), 3, 1.2D, 0.3D, 1.2D, 0.02D);
                }
                if (t >= 12 && t <= 18) performSpinSlash();
                if (t >= skillDuration) endSkill();
            }
            case 15 -> {
                if (t < 8) {
                    faceSkillTargetSmoothly(70.0D, 360.0F);
                    if (t % 4 == 1) {
                        LivingEntity follow = getSkillTarget(70.0D);
                        if (follow != null) spawnTelegraphRing(follow.m_20182_(), 3.0D);
                    }
                }
                if (t == 8) {
                    lockLeapSlamTrajectory();
                    m_5496_(SoundEvents.f_11893_, 1.2F, 1.2F);
                }
                // From tick 9 to tick 19 the horizontal velocity is overridden with the locked
                // direction, while vertical motion is kept.
                if (t > 8 && t < 20) {
                    this.m_21573_().m_26573_();
                    Vec3 v = m_20184_();
                    m_20334_(leapSlamDirX * leapSlamSpeed, v.f_82480_, leapSlamDirZ * leapSlamSpeed);
                }
                if (t == 20) {
                    Vec3 v = m_20184_();
                    // On landing, horizontal speed is cut to 20% so the slam does not slide.
                    m_20334_(v.f_82479_ * 0.2D, v.f_82480_, v.f_82481_ * 0.2D);
                    spawnLeapSlamImpactEffects();
                    m_5496_(SoundEvents.f_11913_, 1.2F, 0.8F);
                    m_5496_(SoundEvents.f_11668_, 1.0F, 0.7F);
                }
                if (t >= 20 && t <= 24) performLeapSlamDamage();
                if (t >= skillDuration) endSkill();
            }
            case 16 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t >= skillDuration) endSkill();
            }
            case 17 -> {
                holdPositionDuringMagentaCast();
                if (t >= skillDuration) {
                    activateEclipseShield();
                    endSkill();
                }
            }
            case 18 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t >= skillDuration) {
                    castCondenseOrb();
                    endSkill();
                }
            }
            case 19 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t == 1) {
                    prepareNoteBeam();
                } else if (!noteBeamOrigin.equals(Vec3.f_82478_)) {
                    tickNoteBeam();
                }
                if (currentSkill == 19 && t >= skillDuration) {
                    endSkill();
                }
            }
            case 20 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                if (t == 1) {
                    summonYellowLaserOrbs();
                    yellowLaserLaunchOffset = 10;
                    yellowLaserOrbInterval = 10;
                }
                if (t >= skillDuration) endSkill();
            }
            case 21 -> {
                faceSkillTargetSmoothly(70.0D, 360.0F);
                // Sword waves fire at ticks 1, 13, 25, and every 12 ticks after that.
                if ((t - 1) % 12 == 0) fireSwordWave();
                if (t >= skillDuration) endSkill();
            }
            case 22, 23 -> {
                this.m_21573_().m_26573_();
                faceReactionPlayer();
                // A reaction ends as soon as any target is acquired, or when its time runs out.
                if (m_5448_() != null || t >= skillDuration) {
                    endSkill();
                    creativeReactionPlayerId = null;
                }
            }
            default -> endSkill();
        }
    }

    private void tickYellowLaserSequence() {
        if (!yellowLaserSequenceActive || m_21224_()) {
            return;
        }
        yellowLaserSequenceTicks++;
        // This check must stay before the array lookup below, since YELLOW_LASER_LAUNCH_ORDER has
        // exactly five entries.
        if (yellowLaserShots >= 5) {
            yellowLaserSequenceActive = false;
            yellowLaserOrbs.clear();
            return;
        }
        // If shots have started but no orbs remain, the sequence is aborted and the shot count is
        // reset.
        if (yellowLaserShots > 0 && yellowLaserOrbs.isEmpty()) {
            yellowLaserSequenceActive = false;
            yellowLaserShots = 0;
            return;
        }
        // With the defaults, offset 40 and interval 20, the five shots fire at sequence ticks 40,
        // 60, 80, 100 and 120. With skill 20's 10 and 10, they fire at 10, 20, 30, 40 and 50.
        int nextLaunchTick = yellowLaserLaunchOffset + yellowLaserShots * yellowLaserOrbInterval;
        if (yellowLaserSequenceTicks < nextLaunchTick) {
            return;
        }
        LivingEntity launchTarget = getSkillTarget(70.0D);
        if (launchTarget == null) {
            launchTarget = m_5448_();
        }
        if (launchTarget != null && isValidSkillTarget(launchTarget, 70.0D)) {
            int orbIndex = YELLOW_LASER_LAUNCH_ORDER[yellowLaserShots];
            launchYellowLaserOrb(orbIndex, launchTarget);
            yellowLaserShots++;
        } else {
            discardPendingYellowLaserOrbs();
            // Forcing the count to 5 makes the next tick end the sequence and clear the orb list.
            yellowLaserShots = 5;
        }
    }

    private void holdPositionDuringMagentaCast() {
        this.m_21573_().m_26573_();
        Vec3 movement = m_20184_();
        m_20334_(0.0D, movement.f_82480_, 0.0D);
    }

    private void endSkill() {
        int finishedSkill = currentSkill;
        if (currentSkill == 2) {
            f_19804_.m_135381_(DATA_GUARDING, false);
        }
        currentSkill = 0;
        skillTicks = 0;
        skillDuration = 0;
        swingHitTargets.clear();
        skillTargetId = null;
        noteBeamOrigin = Vec3.f_82478_;
        noteBeamAim = Vec3.f_82478_;
        noteBeamHead = Vec3.f_82478_;
        f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        f_19804_.m_135381_(DATA_ANIMATION, 0);
        m_20242_(false);
        // Every skill except guarding leaves at least a 40 tick cooldown.
        if (finishedSkill != 2) {
            skillCooldown = Math.max(skillCooldown, 40);
        }
        // After finishing skill 3, 4 or 16, a clone has at most 20 ticks of life left.
        if (isClone() && (finishedSkill == 3 || finishedSkill == 4 || finishedSkill == 16)) {
            cloneLifeTicks = Math.min(cloneLifeTicks, 20);
        }
        if (!isClone() && finishedSkill == 10) {
            pendingCondenseCast = true;
        }
    }

    private boolean shouldTrackSkillTarget(int skill) {
        return skill == 1 || skill == 3 || skill == 4 || skill == 16 || skill == 18
                || skill == 5 || skill == 6 || skill == 10 || skill == 14 || skill == 15
                || skill == 19 || skill == 20 || skill == 21;
    }

    private void clearCastAnimationAfter(int elapsed, int castAnimationTicks) {
        // The animation is cleared only if it still shows this skill, so a newer animation is not
        // wiped.
        if (elapsed >= castAnimationTicks && f_19804_.m_135370_(DATA_ANIMATION) == currentSkill) {
            f_19804_.m_135381_(DATA_ANIMATION, 0);
            f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        }
    }

    private boolean isCurrentlyMovingForSkillAnimation() {
        Vec3 movement = m_20184_();
        double horizontalSpeedSqr = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
        // The threshold 1.0E-5 on squared speed is about 0.0032 blocks per tick of horizontal
        // motion.
        return horizontalSpeedSqr > 1.0E-5D || !this.m_21573_().m_26571_();
    }

    private void performSwing() {
        Vec3 center = m_20182_().m_82520_(0.0D, m_20206_() * 0.5D, 0.0D);
        Vec3 forward = horizontalLook();
        for (LivingEntity target : getNearbyTargets(7.0D)) {
            if (swingHitTargets.contains(target.m_20148_())) {
                continue;
            }
            if (isInsideSwingArc(target, center, forward)) {
                swingHitTargets.add(target.m_20148_());
                applySwingHit(target);
            }
        }
    }

    private boolean isInsideSwingArc(LivingEntity target, Vec3 center, Vec3 forward) {
        if (!hasSwingVerticalOverlap(target)) {
            return false;
        }
        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 horizontalDelta = new Vec3(targetCenter.f_82479_ - center.f_82479_, 0.0D, targetCenter.f_82481_ - center.f_82481_);
        // Half of each width is added to the 7 block reach. For example, two entities 0.6 wide
        // give 7.6 blocks.
        double horizontalAllowance = 7.0D + (m_20205_() + target.m_20205_()) * 0.5D;
        if (horizontalDelta.m_82556_() > horizontalAllowance * horizontalAllowance) {
            return false;
        }
        // Targets within 2 blocks are always hit, regardless of facing
        if (horizontalDelta.m_82556_() < 4.0D) {
            return true;
        }
        // A dot product of at least -0.25 accepts anything up to about 104 degrees either side of
        // facing, provided forward is unit length.
        return horizontalDelta.m_82541_().m_82526_(forward) >= -0.25D;
    }

    private boolean hasSwingVerticalOverlap(LivingEntity target) {
        // The boss's box is stretched 1.25 blocks up and down. Touching edges count as overlap.
        AABB weaponBounds = m_20191_().m_82377_(0.0D, 1.25D, 0.0D);
        AABB targetBounds = target.m_20191_();
        return targetBounds.f_82292_ >= weaponBounds.f_82289_ && targetBounds.f_82289_ <= weaponBounds.f_82292_;
    }

    private void applySwingHit(LivingEntity target) {
        // A blocked swing deals no damage at all. It only plays the block feedback.
        if (isAttackBlockedByShield(target)) {
            playShieldBlockFeedback(target);
            return;
        }
        target.m_6469_(m_269291_().m_269333_(this), 15.0F);
    }
}
