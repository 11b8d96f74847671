package com.taobao.liyu.lilacboss.entity;
import com.taobao.liyu.lilacboss.config.LilacBossConfig;
import com.taobao.liyu.lilacboss.init.ModEntities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);

    private static final Map<Class<?>, List<HealthFieldHandle>> HEALTH_FIELD_CACHE = new ConcurrentHashMap<>();

    /**
     * Wraps a numeric field as a double, so float, double and int fields can be handled by one
     * probe and one writer.
     */
    private static final class HealthFieldHandle {
        final Field field;
        final Class<?> type;
        final double slope; // health change per unit of the field

        HealthFieldHandle(Field field, double slope) {
            this.field = field;
            this.type = field.getType();
            this.slope = slope;
        }

        double read(Object target) throws IllegalAccessException {
            if (type == double.class || type == Double.class) return field.getDouble(target);
            if (type == int.class || type == Integer.class) return field.getInt(target);
            return field.getFloat(target);
        }

        void write(Object target, double value) throws IllegalAccessException {
            if (type == double.class || type == Double.class) field.setDouble(target, value);
            else if (type == int.class || type == Integer.class) field.setInt(target, (int) Math.round(value));
            else field.setFloat(target, (float) value);
        }

        double tolerance() {
            return (type == int.class || type == Integer.class) ? 0.51D : 0.01D;
        }
    }

    /**
     * Finds the fields that drive {@code getHealth()} by experiment rather than by name: each numeric
     * instance field below {@code LivingEntity} (outside net.minecraft) is stepped down and up by one,
     * and kept when health does not move the same way for both steps and changes by at least 0.25
     * per unit of the field.
     */
    private static List<HealthFieldHandle> probeHealthFields(LivingEntity target) {
        List<HealthFieldHandle> handles = new ArrayList<>();
        float health0 = target.m_21223_();
        Class<?> type = target.getClass();
        // Stops at LivingEntity or at any net.minecraft class, so only fields declared by
        // subclasses outside that package are probed.
        while (type != null && type != LivingEntity.class && !type.getName().startsWith("net.minecraft.")) {
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Class<?> t = f.getType();
                if (t != float.class && t != Float.class && t != double.class && t != Double.class && t != int.class && t != Integer.class) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    HealthFieldHandle probe = new HealthFieldHandle(f, 0.0D);
                    double oldValue = probe.read(target);
                    // Step the field down and up by one, read health each time, then restore it.
                    probe.write(target, oldValue - 1.0D);
                    float healthDown = target.m_21223_();
                    probe.write(target, oldValue + 1.0D);
                    float healthUp = target.m_21223_();
                    probe.write(target, oldValue);
                    float dDown = healthDown - health0;
                    float dUp = healthUp - health0;
                    if (dDown == 0.0F && dUp == 0.0F) continue; // field is inert
                    // If a step down and a step up move the value the same way, the field does not
                    // track it linearly.
                    if ((dDown > 0.0F && dUp > 0.0F) || (dDown < 0.0F && dUp < 0.0F)) continue; // non-monotone
                    // Half the spread between the two steps gives the change per unit. For
                    // example, -2 down and +2 up gives (2 - (-2)) / 2 = 2.
                    double slope = (dUp - dDown) / 2.0D;
                    if (Math.abs(slope) < 0.25D) continue; // not proportional to health
                    handles.add(new HealthFieldHandle(f, slope));
                } catch (Throwable ignored) {
                    // Field not accessible; skip it.
                }
            }
            type = type.getSuperclass();
        }
        return handles;
    }

    /**
     * Moves the entity's health down by amount by writing the probed fields directly, clamping the
     * target value at 0. For example, with health 100, amount 30 and slope 2, the field drops by
     * (70 - 100) / 2 = 15.
     */
    private static void writeReflectedHealthFields(LivingEntity target, float amount) {
        // Probing runs once per concrete class, using whichever instance arrives first, and later
        // instances of that class reuse the result.
        List<HealthFieldHandle> handles = HEALTH_FIELD_CACHE.computeIfAbsent(target.getClass(), k -> probeHealthFields(target));
        if (handles.isEmpty()) return;
        float healthBefore = target.m_21223_();
        float desired = Math.max(0.0F, healthBefore - amount);
        for (HealthFieldHandle handle : handles) {
            try {
                double oldValue = handle.read(target);
                // The slope converts a health delta into a field delta. A negative slope moves the
                // field the opposite way.
                double newValue = oldValue + (desired - healthBefore) / handle.slope;
                handle.write(target, newValue);
                // Revert the field if health did not land on the desired value.
                if (Math.abs(target.m_21223_() - desired) > handle.tolerance()) {
                    handle.write(target, oldValue);
                }
            } catch (Throwable ignored) {
                // Field not accessible; skip it.
            }
        }
    }
    public static final ResourceKey<DamageType> TRUE_MAGIC_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("lilac_boss", "true_magic"));

    private final List<UUID> swingHitTargets = new ArrayList<>();
    private int currentSkill = 0;
    private int skillTicks;
    private int skillDuration;
    private int skillCooldown;
    private int guardCooldown;
    private int yellowLaserShots;
    private boolean yellowLaserSequenceActive;
    private int yellowLaserSequenceTicks;
    private Vec3 noteBeamOrigin = Vec3.f_82478_;
    private int damageInvulnerabilityTicks;
    private int stageOneHitsSinceTeleport;
    private boolean magentaFieldActive;
    private boolean pendingStageOneHitTeleport;
    private boolean pendingCloneCast;
    private boolean pendingCondenseCast;
    private boolean pendingCondensePurple;
    private int finalStandDeathDelayTicks;
    private int finalStandTicks;
    private boolean finalStandUsed;
    @Nullable
    private UUID skillTargetId;
    private UUID cloneOwnerId;

    /** Eclipse Shield: layered shield raised in stage 1. */
    private boolean shieldActive;
    private int shieldCharges = 7;
    private int shieldEntityNetId;
    private float shieldHealAccumulator; // fractional heal carried between ticks

    public DamageSource customDamage(ResourceKey<DamageType> key) {
        Holder<DamageType> holder = this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
        return new DamageSource(holder, this, this);
    }

    public boolean canDamageTarget(LivingEntity target) {
        // Players for which m_7500_ or m_5833_ is true are never valid targets.
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        if (this.isFriendlyTo(target)) {
            return false;
        }
        return target != this && target.m_6084_() && this.m_6779_(target);
    }

    private List<LivingEntity> getNearbyTargets(double radius) {
        return this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82377_(radius, radius, radius), this::canDamageTarget);
    }

    private boolean isFriendlyTo(LivingEntity target) {
        if (target instanceof HuayueBossEntity boss) {
            // A clone and its owner are friendly both ways, and so are clones that share an owner.
            if (this.isClone() && this.cloneOwnerId != null && this.cloneOwnerId.equals(boss.m_20148_())) {
                return true;
            }
            if (!this.isClone() && boss.isClone() && this.m_20148_().equals(boss.cloneOwnerId)) {
                return true;
            }
            return this.isClone() && boss.isClone() && this.cloneOwnerId != null && this.cloneOwnerId.equals(boss.cloneOwnerId);
        }
        return false;
    }

    private Vec3 horizontalLook() {
        Vec3 look = Vec3.m_82498_(0.0F, this.m_146908_());
        return new Vec3(look.f_82479_, 0.0D, look.f_82481_).m_82541_();
    }

    @Nullable
    private LivingEntity getSkillTarget(double maxRange) {
        // The remembered target is tried first. The current target is the fallback and then
        // becomes the remembered one. A stale id is kept when neither qualifies.
        if (this.skillTargetId != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.skillTargetId);
            if (entity instanceof LivingEntity living && this.isValidSkillTarget(living, maxRange)) {
                return living;
            }
        }

        LivingEntity target = this.m_5448_();
        if (target != null && this.isValidSkillTarget(target, maxRange)) {
            this.skillTargetId = target.m_20148_();
            return target;
        }
        return null;
    }

    private boolean isValidSkillTarget(LivingEntity target, double maxRange) {
        return target.m_6084_() && this.canDamageTarget(target) && this.m_20280_(target) <= maxRange * maxRange;
    }

    private void faceSkillTarget(double maxRange) {
        LivingEntity target = this.getSkillTarget(maxRange);
        if (target != null) {
            // Skips turning when the target stands within 0.5 blocks horizontally, where the
            // direction is unstable.
            if (this.isTargetAtSameSpot(target)) return;
            this.m_21563_().m_24960_(target, 45.0F, 45.0F);
            this.faceEntityNow(target);
        }
    }

    private void faceSkillTargetSmoothly(double maxRange, float maxTurnDegrees) {
        LivingEntity target = this.getSkillTarget(maxRange);
        if (target != null) {
            if (this.isTargetAtSameSpot(target)) return;
            this.m_21563_().m_24960_(target, 45.0F, 45.0F);
            this.faceEntitySmoothly(target, maxTurnDegrees);
        }
    }

    private void tickFacingLock() {
        if (this.finalStandDeathDelayTicks > 0 || this.isViewLockedCast()) return;
        LivingEntity target = this.currentSkill == 0 ? this.m_5448_() : this.getSkillTarget(70.0D);
        if (target == null || !target.m_6084_() || !this.canDamageTarget(target)) return;
        if (this.isTargetAtSameSpot(target)) return;
        // Clones always snap to face the target. The boss snaps only when
        // shouldFaceTargetImmediately allows it, and otherwise turns up to 360 degrees per tick.
        if (this.isClone()) {
            this.faceEntityNow(target);
            return;
        }
        double distance = this.m_20270_(target);
        if (this.shouldFaceTargetImmediately(distance)) {
            this.faceEntityNow(target);
            return;
        }
        if (this.shouldMaintainSmoothFacing()) {
            float maxTurn = 360.0F;
            this.m_21563_().m_24960_(target, 45.0F, 45.0F);
            this.faceEntitySmoothly(target, maxTurn);
            return;
        }
        // Skills not in the smooth-facing list keep whatever facing they set themselves.
        if (this.currentSkill != 0) {
            return;
        }

        this.m_21563_().m_24960_(target, 45.0F, 45.0F);
        this.faceEntitySmoothly(target, 360.0F);
    }

    private boolean shouldMaintainSmoothFacing() {
        return this.currentSkill == 3
                || this.currentSkill == 4
                || this.currentSkill == 5
                || this.currentSkill == 6
                || this.currentSkill == 10
                || this.currentSkill == 14
                || this.currentSkill == 18
                || this.currentSkill == 19
                || this.currentSkill == 20
                || this.currentSkill == 21;
    }

    private void faceEntitySmoothly(LivingEntity target, float maxTurnDegrees) {
        float targetYaw = this.getTargetYaw(target);
        float yRot = Mth.m_14148_(this.m_146908_(), targetYaw, maxTurnDegrees);
        this.m_146922_(yRot);
    }

    private void faceEntityNow(LivingEntity target) {
        this.setLockedYaw(this.getTargetYaw(target));
    }

    private float getTargetYaw(LivingEntity target) {
        Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
        // Below a squared length of 0.25, the current yaw is kept. 57.2957... is 180/pi, and the
        // -90 offset aligns atan2 with the yaw convention.
        if (toTarget.m_165925_() > 0.25D) {
            return Mth.m_14177_((float) (Math.atan2(toTarget.f_82481_, toTarget.f_82479_) * 57.29577951308232D) - 90.0F);
        }
        return Mth.m_14177_(this.m_146908_());
    }

    private boolean isTargetAtSameSpot(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // Horizontal only: the two are the same spot when dx² + dz² <= 0.25, that is, within 0.5
        // blocks.
        return dx * dx + dz * dz <= 0.25D;
    }

    private void setLockedYaw(float yRot) {
        yRot = Mth.m_14177_(yRot);
        this.m_146922_(yRot);
        // The yaw is copied into both of these fields as well, so the whole model snaps without
        // easing.
        this.f_20883_ = yRot;
        this.f_20885_ = yRot;
    }

    public boolean isShieldActive() {
        return shieldActive;
    }

    public int getShieldCharges() {
        return shieldCharges;
    }

    /** Passive healing while the shield is up; respawns the shield entity if it is gone. */
    private void tickShield() {
        if (!shieldActive || m_21224_()) return;
        // Adds 0.15 per tick and heals only in whole points. For example, after 7 ticks 1.05 has
        // built up, so 1 point is healed and 0.05 carries over.
        shieldHealAccumulator += 0.15f;
        if (shieldHealAccumulator >= 1.0f) {
            float whole = (float) Math.floor(shieldHealAccumulator);
            healToStageCap(whole);
            shieldHealAccumulator -= whole;
        }
        if (!(m_9236_() instanceof net.minecraft.server.level.ServerLevel sl)) return;
        net.minecraft.world.entity.Entity host = shieldEntityNetId == 0 ? null : sl.m_6815_(shieldEntityNetId);
        // Respawns the shield when no id is stored, when the entity is gone, or when it is no
        // longer alive.
        if (!(host instanceof EclipseShieldEntity existingShield) || !existingShield.m_6084_()) {
            spawnShieldEntity(sl);
        }
    }

    private void spawnShieldEntity(net.minecraft.server.level.ServerLevel sl) {
        EclipseShieldEntity shield = new EclipseShieldEntity(ModEntities.ECLIPSE_SHIELD.get(), sl);
        shield.setOwner(this);
        sl.m_7967_(shield);
        shield.m_7998_(this, true);
        // The id is stored after the entity has been added to the level. tickShield and the break
        // handlers look the shield up by this id.
        shieldEntityNetId = shield.m_19879_();
    }

    /** Raise the eclipse shield with full charges; only in stage 1. */
    private void activateEclipseShield() {
        // The shield can only be raised in stage 1. Each activation restores all 7 charges.
        if (m_21224_() || f_19804_.m_135370_(DATA_STAGE) != 1) return;
        shieldActive = true;
        shieldCharges = 7;
        shieldHealAccumulator = 0f;
        // Called at once so the shield entity appears on the same tick. This also adds one 0.15
        // heal step.
        tickShield();
        m_5496_(SoundEvents.f_11736_, 1.5f, 1.2f);
    }

    /** Consume one shield charge on incoming damage. */
    private void consumeEclipseShield() {
        shieldCharges--;
        if (m_9236_() instanceof net.minecraft.server.level.ServerLevel sl && shieldEntityNetId != 0) {
            net.minecraft.world.entity.Entity host = sl.m_6815_(shieldEntityNetId);
            if (host instanceof EclipseShieldEntity shield) {
                // Gives the index of the layer that just broke. For example, the first hit leaves
                // 6 charges and breaks layer 0, and the last leaves 0 and breaks layer 6. The max
                // keeps it at 6 below zero.
                int brokenLayer = 7 - Math.max(shieldCharges, 0) - 1;
                shield.onShieldBroken(brokenLayer);
            }
        }
        if (shieldCharges <= 0) {
            clearEclipseShield();
        }
    }

    /** Drop the shield and break its entity. */
    private void clearEclipseShield() {
        // Guards against a second clear, so forceBreak runs at most once per raise.
        if (!shieldActive) return;
        shieldActive = false;
        shieldCharges = 0;
        shieldHealAccumulator = 0f;
        if (m_9236_() instanceof net.minecraft.server.level.ServerLevel sl && shieldEntityNetId != 0) {
            net.minecraft.world.entity.Entity host = sl.m_6815_(shieldEntityNetId);
            if (host instanceof EclipseShieldEntity shield) {
                shield.forceBreak();
            }
        }
        shieldEntityNetId = 0;
    }

    /** While the shield is up, heals the boss for half of the skill damage it deals. */
    public void onDealtSkillDamage(float totalDamage) {
        // For example, 25 skill damage heals 12.5.
        if (!shieldActive || totalDamage <= 0f || m_21224_()) return;
        float heal = (float) (totalDamage * 0.5);
        healToStageCap(heal);
    }

    private void castCondenseOrb() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        LivingEntity target = this.getSkillTarget(70.0D);
        if (target == null) {
            target = this.m_5448_();
        }
        if (target == null || !this.canDamageTarget(target)) {
            return;
        }

        CondenseOrbEntity orb = new CondenseOrbEntity(ModEntities.CONDENSE_ORB.get(), serverLevel);
        orb.m_5602_(this);
        orb.setOrbTarget(target);
        orb.setPurpleVariant(this.pendingCondensePurple);
        // Launches 1 block ahead along the horizontal facing, at 0.6 of the boss height.
        Vec3 launch = this.m_20182_().m_82549_(this.horizontalLook().m_82490_(1.0D)).m_82520_(0.0D, this.m_20206_() * 0.6D, 0.0D);
        orb.m_6034_(launch.f_82479_, launch.f_82480_, launch.f_82481_);
        serverLevel.m_7967_(orb);
    }

    public void applyCondenseBounceDamage(LivingEntity target, float fallbackDamage) {
        applyCondenseBounceDamage(target, fallbackDamage, false);
    }

    public void applyCondenseBounceDamage(LivingEntity target, float fallbackDamage, boolean purpleVariant) {
        if (!this.canDamageTarget(target)) {
            return;
        }
        // The normal orb deals half of the target's m_21233_ value, at least 1, through
        // applyTrueDamage. The purple orb deals a flat 25.
        float damage = purpleVariant
                ? 25.0F
                : Math.max(1.0F, target.m_21233_() * 0.5F);
        if (!purpleVariant) {
            this.applyTrueDamage(target, damage, this.customDamage(TRUE_MAGIC_DAMAGE));
        } else {
            target.m_6469_(this.m_269291_().m_269104_(this, this), damage);
        }
        // The heal uses the nominal damage, whatever the target actually lost.
        this.onDealtSkillDamage(damage);
    }

    private void startPrayerCast() {
        // The value passed as the third argument is never below 20.
        this.startSkill(5, 100, Math.max(this.skillCooldown, 20));
    }

    private void forceStageTransitionPrayer() {
        if (this.m_21224_()) {
            return;
        }
        this.interruptCurrentSkillForPrayer();
        this.startPrayerCast();
    }

    private void interruptCurrentSkillForPrayer() {
        // Skills 10 and 18 are recorded as pending, so that they are not lost to the interrupt.
        if (this.currentSkill == 10) {
            this.pendingCloneCast = true;
        }
        if (this.currentSkill == 18) {
            this.pendingCondenseCast = true;
        }
        // Skill 2 is the guard. The synced guarding flag must be cleared here because the guard is
        // not ending through its normal path.
        if (this.currentSkill == 2) {
            this.f_19804_.m_135381_(DATA_GUARDING, false);
        }
        this.m_6842_(false);
        this.m_20242_(false);
        this.m_21573_().m_26573_();
        this.currentSkill = 0;
        this.skillTicks = 0;
        this.skillDuration = 0;
        this.yellowLaserShots = 0;
        this.yellowLaserSequenceActive = false;
        this.yellowLaserSequenceTicks = 0;
        this.discardAllYellowLaserOrbs();
        this.swingHitTargets.clear();
        this.skillTargetId = null;
        this.noteBeamOrigin = Vec3.f_82478_;
        this.f_19804_.m_135381_(DATA_ANIMATION, 0);
        this.f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        this.f_19804_.m_135381_(DATA_MOVING, false);
    }

    private void startGuardCast(@Nullable LivingEntity attacker) {
        if (attacker != null && attacker.m_6084_()) {
            this.faceEntityNow(attacker);
        }
        this.guardCooldown = 40;
        this.startSkill(2, 30, 0);
    }

    private void startFinalStand() {
        // Interrupting first drops any running skill, so that skill 6 becomes the current skill,
        // and skill 6 blocks all damage in m_6469_.
        this.finalStandTicks = 600;
        this.cancelTeleportTelegraph();
        this.interruptCurrentSkillForPrayer();
        this.startSkill(6, 40, 0);
    }

    /**
     * If the target is lost during the stand, a 60-tick delay with horizontal motion stopped leads
     * to a forced death. Otherwise death comes when the 600-tick stand runs out.
     */
    private void tickFinalStand() {
        if (this.finalStandTicks <= 0) {
            return;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || !this.canDamageTarget(target)) {
            if (this.finalStandDeathDelayTicks <= 0) {
                this.finalStandDeathDelayTicks = 60;
                this.m_21573_().m_26573_();
                Vec3 movement = this.m_20184_();
                this.m_20334_(0.0D, movement.f_82480_, 0.0D);
                this.setLockedYaw(this.m_146908_());
            }
        }
        if (this.finalStandDeathDelayTicks > 0) {
            --this.finalStandDeathDelayTicks;
            this.m_21573_().m_26573_();
            Vec3 movement = this.m_20184_();
            this.m_20334_(0.0D, movement.f_82480_, 0.0D);
            if (this.finalStandDeathDelayTicks <= 0) {
                this.forceFinalStandDeath();
            }
            return;
        }
        // The stand timer only counts down while no death delay is running.
        --this.finalStandTicks;
        if (this.finalStandTicks <= 0 && !this.m_21224_()) {
            this.m_21153_(0.0F);
            this.m_6667_(this.m_269291_().m_269264_());
        }
    }

    private void forceFinalStandDeath() {
        // Both counters are zeroed before the early return, so tickFinalStand stops even if the
        // boss is already dead.
        this.finalStandTicks = 0;
        this.finalStandDeathDelayTicks = 0;
        if (this.m_21224_()) {
            return;
        }
        this.magentaFieldActive = false;
        this.discardMagentaFieldEntity();
        this.m_21153_(0.0F);
        this.m_6667_(this.m_269291_().m_269264_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.m_6673_(source)) {
            return false;
        }

        // Before the fight starts a hit only wakes the boss; while not ready, only
        // damage carrying the checked tag goes through.
        if (!this.isClone() && !this.isFighting()) {
            if (!this.isReady()) {
                if (source.m_269533_(DamageTypeTags.f_268738_)) {
                    return super.m_6469_(source, amount);
                }
                return false;
            }
            this.startBossFight(source.m_7639_());
            return false;
        }

        // These skills make the boss take no damage at all. Skill 6 is the one started by the
        // final stand.
        if (this.currentSkill == 5 || this.currentSkill == 17 || this.currentSkill == 6) {
            return false;
        }

        // During the final stand, a hit from a damageable attacker only plays a sound, refreshes
        // the window and may retarget. It reports true but never reduces health.
        if (this.finalStandTicks > 0) {
            Entity attacker = source.m_7639_();
            if (attacker instanceof LivingEntity living && this.canDamageTarget(living)) {
                if (this.m_5448_() == null || !this.m_5448_().m_6084_()) {
                    this.m_6710_(living);
                }
                this.m_5496_(SoundEvents.f_12323_, 1.0F, 1.0F);
                this.damageInvulnerabilityTicks = LilacBossConfig.DAMAGE_INVULNERABILITY_TICKS.get();
                return true;
            }
            return false;
        }

        // Each hit that is not blocked consumes one shield charge, with 20 ticks between charges.
        // No damage passes while the shield is up.
        if (this.shieldActive) {
            if (this.damageInvulnerabilityTicks > 0) return false;
            this.consumeEclipseShield();
            this.damageInvulnerabilityTicks = 20;
            return false;
        }

        // A guard blocks only melee sources. Other damage continues to the checks below.
        if (this.f_19804_.m_135370_(DATA_GUARDING) && this.isMeleeDamageSource(source)) {
            this.m_5496_(SoundEvents.f_12346_, 1.4F, 0.55F);
            return false;
        }

        LivingEntity guardAttacker = this.getReactiveGuardAttacker(source);
        if (this.shouldTriggerReactiveGuard(guardAttacker)) {
            this.startGuardCast(guardAttacker);
            return false;
        }

        if (this.damageInvulnerabilityTicks > 0) {
            return false;
        }

        if (amount < LilacBossConfig.IGNORE_DAMAGE_BELOW.get()) {
            return false;
        }

        if (this.currentSkill == 15 && this.skillTicks >= 8 && this.skillTicks <= 20) {
            amount *= 0.5F;
        }

        // Reduction is applied before the cap. For example, 40 damage with 0.25 reduction becomes
        // 30, and a cap of 20 lowers it to 20.
        double reduction = LilacBossConfig.GLOBAL_DAMAGE_REDUCTION.get();
        amount *= (float) (1.0D - reduction);
        amount = Math.min(amount, LilacBossConfig.DAMAGE_CAP.get().floatValue());
        if (amount <= 0.0F) {
            return false;
        }

        boolean hurt = super.m_6469_(source, amount);
        if (hurt) {
            this.damageInvulnerabilityTicks = LilacBossConfig.DAMAGE_INVULNERABILITY_TICKS.get();
            // After five landed hits outside the melee stage, a teleport is flagged. The counter
            // is not reset here.
            if (!this.isClone() && !this.isMeleeStage()) {
                ++this.stageOneHitsSinceTeleport;
                if (this.stageOneHitsSinceTeleport >= 5) {
                    this.pendingStageOneHitTeleport = true;
                }
            }
            // The clamp runs before the final-stand check, so the 1.0 threshold is tested against
            // the clamped value.
            this.clampHealthToStageCap();
            // This triggers once per boss, because finalStandUsed is never cleared here. The value
            // is pinned at 1 so the boss survives into the stand.
            if (!this.isClone() && !this.finalStandUsed && this.m_21223_() <= 1.0F && this.m_6084_()) {
                this.finalStandUsed = true;
                this.m_21153_(1.0F);
                this.startFinalStand();
            }
        }
        return hurt;
    }

}
