package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.config.LilacBossConfig;
import com.taobao.liyu.lilacboss.particle.SwordTrailParticleOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_STAGE_TWO_SKIN = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final float[][] PRAYER_FIELD_COLORS = new float[][]{{0.75F, 0.35F, 1.0F}, {0.55F, 0.25F, 0.95F}};
    private static final double[] SHIELD_TRIGGER_THRESHOLDS = new double[]{500.0, 400.0};
    private int currentSkill = 0;
    private int skillTicks;
    private int skillDuration;
    private int skillCooldown;
    private int guardCooldown;
    private boolean skillStartPending;
    private Vec3 noteBeamOrigin = Vec3.f_82478_;
    private Vec3 noteBeamAim = Vec3.f_82478_;
    private Vec3 noteBeamHead = Vec3.f_82478_;
    private double noteBeamSpeed;
    private boolean noteBeamHitDone;
    private int pendingMagentaFieldCasts;
    private int rangedStrafeTicks = -1;
    private int stageOneHitsSinceTeleport;
    private boolean appliedConfiguredAttributes;
    private boolean magentaFieldActive;
    private boolean rangedStrafingClockwise;
    private boolean rangedStrafingBackwards;
    private boolean meleeAdvancing;
    private boolean pendingStageOneHitTeleport;
    private boolean pendingCloneCast;
    private boolean pendingCondenseCast;
    private boolean pendingCondensePurple;
    private int teleportTelegraphTicks;
    private int shieldTriggersUsed;
    private float spawnLockedYaw;
    private boolean creativePlayerWasInRange;
    private int creativeFaceTicks;
    private float creativeFaceStartYaw;
    private float creativeFaceTargetYaw;
    @Nullable
    private UUID creativeReactionPlayerId;
    private int finalStandDeathDelayTicks;
    private int cloneCooldown;
    private int finalStandTicks;
    private boolean finalStandUsed;
    private boolean bypassHealthGuard;
    private boolean shieldActive;

    // 附近新出现创造模式玩家时：Boss 停下并在 12 tick 内平滑转向该玩家，随后随机释放技能 22 或 23 作为反应。
    private void tickCreativePlayerReaction() {
        List<Player> creativePlayers = findCreativePlayersInRange();
        boolean inRange = !creativePlayers.isEmpty();
        // A boss that has a target, is casting a skill, or is in its final stand does not react.
        // If any of these becomes true mid-turn, the reaction resets.
        boolean canReact = !this.isClone() && this.m_6084_() && this.finalStandTicks <= 0 && this.currentSkill == 0 && this.m_5448_() == null;
        if (this.creativeFaceTicks > 0) {
            Player reactionPlayer = this.getReactionPlayer();
            if (reactionPlayer != null && canReact) {
                this.m_21573_().m_26573_();
                this.creativeFaceTicks--;
                // creativeFaceTicks counts down from 12, so progress runs 1/12, 2/12 … 1. The
                // skill starts on the tick it reaches 1, with the yaw fully on target.
                float progress = 1.0F - (float)this.creativeFaceTicks / 12.0F;
                float yaw = this.creativeFaceStartYaw + Mth.m_14177_(this.creativeFaceTargetYaw - this.creativeFaceStartYaw) * progress;
                this.m_146922_(yaw);
                this.m_5618_(yaw);
                this.m_5616_(yaw);
                if (this.creativeFaceTicks <= 0) {
                    int reaction = this.f_19796_.m_188499_() ? 22 : 23;
                    this.startSkill(reaction, 40, 0);
                }
            } else {
                this.resetCreativeReaction();
            }
            // The in-range state is refreshed on this early-return path too. Without it, an entry
            // seen during the facing phase would be taken as a new arrival once the phase ends.
            this.creativePlayerWasInRange = inRange;
            return;
        }

        // This fires only on the edge where no creative player was in range last tick. A second
        // player arriving while one is already near does not restart the reaction. After a reset,
        // someone has to leave the range and enter it again.
        if (canReact && inRange && !this.creativePlayerWasInRange) {
            Player selected = creativePlayers.get(this.f_19796_.m_188503_(creativePlayers.size()));
            this.creativeReactionPlayerId = selected.m_20148_();
            this.creativeFaceTicks = 12;
            this.creativeFaceStartYaw = this.m_146908_();
            double dx = selected.m_20185_() - this.m_20185_();
            double dz = selected.m_20189_() - this.m_20189_();
            // Subtracting 90 turns the atan2 angle into the yaw value written below. For example,
            // dx = 0 and dz = 1 gives 90 - 90 = 0.
            this.creativeFaceTargetYaw = (float)Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        }
        this.creativePlayerWasInRange = inRange;
    }

    // 在水平 5 格、高度差 1 格内收集存活且非旁观的创造模式玩家。
    private List<Player> findCreativePlayersInRange() {
        List<Player> result = new ArrayList<>();
        // This is a 5-block horizontal radius squared. The vertical window is checked separately
        // as no more than 1 block.
        double rangeSqr = 25.0D;
        for (Player player : this.m_9236_().m_6907_()) {
            if (player.m_6084_() && !player.m_5833_() && player.m_7500_() && !(Math.abs(player.m_20186_() - this.m_20186_()) > 1.0D)) {
                double dx = player.m_20185_() - this.m_20185_();
                double dz = player.m_20189_() - this.m_20189_();
                if (dx * dx + dz * dz <= rangeSqr) {
                    result.add(player);
                }
            }
        }
        return result;
    }

    // 根据缓存的 UUID 在当前可响应范围内重新找回目标玩家；找不到时说明反应不应继续。
    @Nullable
    private Player getReactionPlayer() {
        if (this.creativeReactionPlayerId == null) {
            return null;
        }
        for (Player player : this.findCreativePlayersInRange()) {
            if (player.m_20148_().equals(this.creativeReactionPlayerId)) {
                return player;
            }
        }
        return null;
    }

    // 把 Boss 朝向直接设为面对反应目标玩家。
    private void faceReactionPlayer() {
        Player player = this.getReactionPlayer();
        if (player == null) {
            return;
        }
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        float yaw = (float)Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
    }

    // 清空创造模式玩家反应状态，下次再满足条件时重新完整播放朝向玩家的短暂反应。
    private void resetCreativeReaction() {
        this.creativeFaceTicks = 0;
        this.creativeReactionPlayerId = null;
    }
    // 同步移动动画状态：当前技能允许移动，且有水平速度或正在寻路时标记为移动。
    private void updateMovingAnimationState() {
        Vec3 velocity = this.m_20184_();
        double horizontalSpeedSq = velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_;
        // The squared speed threshold of 1.0E-5 corresponds to a horizontal speed of about 0.0032
        // per tick. Below that, the boss counts as moving only while its path is not yet done.
        boolean moving = this.canMoveDuringCurrentSkill() && (horizontalSpeedSq > 1.0E-5D || !this.m_21573_().m_26571_());
        this.f_19804_.m_135381_(DATA_MOVING, moving);
    }
    // 写入基础属性（本体 600 血、分身 20 血）。
    // healToFull 为 true 时回满血，否则按阶段上限夹紧血量。
    private void applyConfiguredAttributes(boolean healToFull) {
        double maxHealth = this.isClone() ? 20.0D : 600.0D;
        this.setBaseAttribute(Attributes.f_22276_, maxHealth);
        this.setBaseAttribute(Attributes.f_22284_, 10.0D);
        this.setBaseAttribute(Attributes.f_22285_, 4.0D);
        this.setBaseAttribute(Attributes.f_22277_, 70.0D);
        this.updateMovementSpeedForStage();
        if (healToFull) {
            this.m_21153_(this.m_21233_());
        } else {
            this.clampHealthToStageCap();
        }
        // This flag is set only after the attributes and health have been written.
        this.appliedConfiguredAttributes = true;
    }

    // 属性存在时才写入基础值。
    private void setBaseAttribute(Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }
    // 血量降到 300 以下时进入第二阶段；后续效果只在切换瞬间执行一次。
    private void updateStage() {
        if (this.isClone()) {
            return;
        }
        int oldStage = this.f_19804_.m_135370_(DATA_STAGE);
        int newStage = oldStage;
        // The stage only ever moves up to 2, and never back down. Once stage 2 is reached, later
        // calls return at the equality check, so the one-time effects run only once. As an
        // example, the pitch for stage 2 is 0.75 + 2 × 0.2 = 1.15.
        if (oldStage < 2 && this.m_21223_() <= 300.0F) {
            newStage = 2;
        }
        if (newStage == oldStage) {
            return;
        }
        // 先写阶段，后续 updateMovementSpeedForStage / clampHealthToStageCap 都读这个基线。
        this.f_19804_.m_135381_(DATA_STAGE, newStage);
        this.clampHealthToStageCap();
        this.updateMovementSpeedForStage();
        this.m_5496_(SoundEvents.f_11739_, 2.0F, 0.75F + newStage * 0.2F);
        if (newStage == 2) {
            this.stageOneHitsSinceTeleport = 0;
            this.pendingStageOneHitTeleport = false;
            this.skillCooldown = 0;
            this.clearEclipseShield();
            this.cancelTeleportTelegraph();
        }
        this.forceStageTransitionPrayer();
    }
    // 血量依次跌破 500、400 时各强制释放一次护盾技能，每条血线只触发一次。
    private void tickShieldTriggers() {
        if (this.isClone() || this.m_21224_()) {
            return;
        }
        // shieldTriggersUsed is used as an index into SHIELD_TRIGGER_THRESHOLDS, so the array must
        // stay in descending order. While skill 17 is current the loop does not advance, so a
        // threshold crossed during a shield cast waits until that cast is over.
        while (this.shieldTriggersUsed < SHIELD_TRIGGER_THRESHOLDS.length
                && this.m_21223_() <= SHIELD_TRIGGER_THRESHOLDS[this.shieldTriggersUsed]
                && this.currentSkill != 17) {
            this.shieldTriggersUsed++;
            this.forceShieldCast();
        }
    }

    private void forceShieldCast() {
        this.cancelTeleportTelegraph();
        this.interruptCurrentSkillForPrayer();
        this.startSkill(17, 40, 0);
    }

    // 第二阶段移动速度 0.32，第一阶段 0.30。
    private void updateMovementSpeedForStage() {
        double moveSpeed = this.f_19804_.m_135370_(DATA_STAGE) >= 2 ? 0.32D : 0.30D;
        this.setBaseAttribute(Attributes.f_22279_, moveSpeed);
    }

    // 按阶段返回血量上限：第二阶段 300，其余 600，且都不超过最大生命。
    private float getStageHealthCap() {
        float healCap;
        switch (this.f_19804_.m_135370_(DATA_STAGE)) {
            case 2:
                // A clone's maximum of 20 is below both caps, so for a clone the cap is its
                // maximum.
                healCap = (float)Math.min((double)this.m_21233_(), 300.0D);
                break;
            default:
                healCap = (float)Math.min((double)this.m_21233_(), 600.0D);
                break;
        }
        return healCap;
    }

    // 血量超过阶段上限时拉回上限；bypassHealthGuard 让这次写入跳过 m_21153_ 中的护栏。
    private void clampHealthToStageCap() {
        float cap = this.getStageHealthCap();
        if (this.m_21223_() > cap) {
            // The flag is raised only around this single write and then cleared, so every other
            // write still goes through the stage cap, damage cap and final-stand lock.
            this.bypassHealthGuard = true;
            this.m_21153_(cap);
            this.bypassHealthGuard = false;
        }
    }
    // 技能 5 期间每 2 tick 绘制一次圆轨，并把 5 格内的非友方生物向 Boss 外侧推开。
    private void tickPrayerField() {
        if (this.currentSkill != 5 || this.m_21224_()) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (this.f_19797_ % 2 == 0) {
            this.spawnPrayerRingTrails(level);
        }
        // The box reaches 5 blocks on every axis, but the pull-back check below keeps only
        // entities within a horizontal circle of radius 5.
        AABB area = this.m_20191_().m_82377_(5.0D, 5.0D, 5.0D);
        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (entity == this || this.isFriendlyTo(entity) || !entity.m_6084_()) {
                continue;
            }
            double dx = entity.m_20185_() - this.m_20185_();
            double dz = entity.m_20189_() - this.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            if (distance >= 5.0D) {
                continue;
            }

            double nx;
            double nz;
            // An entity almost on the boss's centre has no usable direction, and dividing by the
            // distance would blow up. It gets a random angle over a full turn instead.
            if (distance < 0.0001D) {
                double angle = this.f_19796_.m_188500_() * 6.2831854820251465D;
                nx = Math.cos(angle);
                nz = Math.sin(angle);
            } else {
                nx = dx / distance;
                nz = dz / distance;
            }
            // The push is strongest at the centre and falls off linearly. For example, distance 0
            // gives 0.6, 2.5 gives 0.375, and just under 5 gives about 0.15. Vertical velocity is
            // kept as it was.
            double strength = 0.45D * (1.0D - distance / 5.0D) + 0.15D;
            Vec3 velocity = entity.m_20184_();
            entity.m_20334_(nx * strength, velocity.f_82480_, nz * strength);
            entity.f_19864_ = true;
        }
    }

    private void spawnPrayerRingTrails(ServerLevel level) {
        // The loop count must match the number of rows in PRAYER_FIELD_COLORS.
        for (int i = 0; i < 2; i++) {
            float[] color = PRAYER_FIELD_COLORS[i];
            level.m_8767_(new SwordTrailParticleOptions(color[0], color[1], color[2], 5.0F, 0.6F, this.m_19879_(), 1.5F),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    public void healToStageCap(float amount) {
        // Non-positive amounts are ignored. For example, at 280 health in stage 2 with a cap of
        // 300, healing 50 gives 300.
        if (amount <= 0.0F || this.m_21224_()) {
            return;
        }
        this.m_21153_(Math.min(this.m_21223_() + amount, this.getStageHealthCap()));
    }

    @Override
    public void m_21153_(float amount) {
        // 客户端、分身或显式绕过护栏时直接写入血量。
        if (this.bypassHealthGuard || this.m_9236_().f_46443_ || this.isClone()) {
            super.m_21153_(amount);
            return;
        }
        // 终极架势期间血量锁定为 1。
        if (this.finalStandTicks > 0) {
            super.m_21153_(1.0F);
            return;
        }
        float oldHealth = this.m_21223_();
        if (amount > oldHealth) {
            // 回血不超过当前阶段上限。
            amount = Math.min(amount, this.getStageHealthCap());
        }
        if (amount < oldHealth) {
            // 单次扣血不超过配置的伤害上限。
            amount = oldHealth - Math.min(oldHealth - amount, (float)((Double)LilacBossConfig.DAMAGE_CAP.get()).doubleValue());
        }
        // 血量首次归零时转入终极架势并保留 1 点血。
        if (amount <= 0.0F && !this.finalStandUsed) {
            this.finalStandUsed = true;
            this.startFinalStand();
            amount = 1.0F;
        }
        super.m_21153_(amount);
    }

    private void tickCombat() {
        if (this.finalStandDeathDelayTicks > 0) {
            this.m_21573_().m_26573_();
            return;
        }
        if (this.skillCooldown > 0) {
            this.skillCooldown--;
        }
        if (this.guardCooldown > 0) {
            this.guardCooldown--;
        }
        if (this.cloneCooldown > 0) {
            this.cloneCooldown--;
        }
        if (this.currentSkill == 8) {
            // 技能 8 期间锁定朝向并停止寻路。
            this.setLockedYaw(this.spawnLockedYaw);
            this.m_21573_().m_26573_();
            return;
        }
        LivingEntity target;
        if (this.isClone()) {
            LivingEntity owner = this.getCloneOwner();
            target = owner instanceof HuayueBossEntity ? ((HuayueBossEntity)owner).m_5448_() : null;
            // A clone lives only while its owner has a living target. Otherwise it is removed at
            // once.
            if (target == null || !target.m_6084_()) {
                this.discardCloneWithParticles();
                return;
            }
            // 分身始终以本体的目标为目标。
            if (this.m_5448_() != target) {
                this.m_6710_(target);
            }
        } else {
            target = this.m_5448_();
            if (target == null || !target.m_6084_()) {
                this.rangedStrafeTicks = -1;
                return;
            }
        }

        double distance = this.m_20270_(target);
        if (this.shouldFaceTargetImmediately(distance)) {
            this.faceEntityNow(target);
        }
        // 第一阶段有待执行的受击传送时，先发起传送预警。
        if (!this.isClone() && !this.isMeleeStage() && this.pendingStageOneHitTeleport && this.currentSkill == 0 && !this.shieldActive && !this.pendingCloneCast && this.teleportTelegraphTicks <= 0) {
            this.startTeleportTelegraph(target);
            return;
        }
        // Both stages use the same 66-block range.
        double teleportRange = this.isMeleeStage() ? 66.0D : 66.0D;
        if (!this.isClone() && !this.magentaFieldActive && this.teleportTelegraphTicks <= 0 && distance > teleportRange && this.currentSkill == 0) {
            if (this.teleportNearTarget(target)) {
                // After a long-range teleport, skill selection waits at least 10 ticks.
                this.skillCooldown = Math.max(this.skillCooldown, 10);
            }
            return;
        }
        // 分身原地不动；本体在允许移动的技能中按阶段走位。
        if (this.isClone()) {
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(0.0F, 0.0F);
        } else if (this.canMoveDuringCurrentSkill()) {
            if (!this.isMeleeStage() && this.m_21573_().m_26570_() != null && !this.m_21573_().m_26571_()) {
                this.faceEntitySmoothly(target, 360.0F);
            }
            this.updateCombatMovement(target, distance);
        } else {
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(0.0F, 0.0F);
        }
        // Choosing a skill takes two consecutive eligible ticks. The first tick only sets
        // skillStartPending, and any tick with a running skill or a remaining cooldown clears it.
        // In stage one beyond 50 blocks nothing is chosen, so a new attempt is made every other
        // tick.
        if (this.currentSkill == 0 && this.skillCooldown <= 0) {
            // 冷却结束后延迟一个 tick 再选择技能。
            if (this.skillStartPending) {
                this.skillStartPending = false;
                this.chooseSkill(target, distance);
            } else {
                this.skillStartPending = true;
            }
        } else {
            this.skillStartPending = false;
        }
    }

    private boolean shouldFaceTargetImmediately(double distance) {
        return this.currentSkill == 1 || this.currentSkill == 2 || this.currentSkill == 7 || this.currentSkill == 0 && this.m_21573_().m_26571_();
    }

    private void updateCombatMovement(LivingEntity target, double distance) {
        if (this.currentSkill == 1 || this.isMeleeStage()) {
            this.maintainMeleeDistance(target, distance);
        } else {
            this.maintainRangedDistance(target, distance);
        }
    }

    private void maintainMeleeDistance(LivingEntity target, double distance) {
        // 带回差的贴近：前进中直到 2.2 格内才停下，静止时超过 2.8 格才重新前进。
        boolean shouldAdvance = this.meleeAdvancing ? distance > 2.2D : distance > 2.8D;
        if (shouldAdvance) {
            this.meleeAdvancing = true;
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(1.0F, 0.0F);
            this.setLockedYaw(this.getTargetYaw(target));
        } else {
            this.meleeAdvancing = false;
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(0.0F, 0.0F);
        }
    }

    private void maintainRangedDistance(LivingEntity target, double distance) {
        // 水平距离（忽略 Y）用于移动位移判断
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // 超过 50 格时直线前进追近
        if (horizontalDist > 50.0D) {
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(0.5F, 0.0F);
            this.setLockedYaw(this.getTargetYaw(target));
            this.rangedStrafeTicks = -1;
            return;
        }

        // 侧移走位：每 20 tick 有 30% 概率换侧移方向。
        this.m_21573_().m_26573_();
        // A negative rangedStrafeTicks means no strafe direction has been picked yet. It is set
        // back to -1 when the target is lost or when the long-range chase takes over, so strafing
        // restarts with a fresh random side.
        if (this.rangedStrafeTicks < 0) {
            this.rangedStrafingClockwise = this.f_19796_.m_188499_();
            this.rangedStrafeTicks = 0;
        } else if (++this.rangedStrafeTicks >= 20) {
            if (this.f_19796_.m_188501_() < 0.3F) {
                this.rangedStrafingClockwise = !this.rangedStrafingClockwise;
            }
            this.rangedStrafeTicks = 0;
        }

        // 5 格内后退，18 格内边退边侧移，22.5 格外边进边侧移，中间保持上次的前后方向。
        float forward;
        float strafe;
        if (horizontalDist < 5.0D) {
            forward = -1.0F;
            strafe = 0.0F;
        } else if (horizontalDist < 18.0D) {
            forward = -0.5F;
            strafe = this.rangedStrafingClockwise ? 0.5F : -0.5F;
        } else if (horizontalDist > 22.5D) {
            forward = 0.5F;
            strafe = this.rangedStrafingClockwise ? 0.5F : -0.5F;
        } else {
            forward = this.rangedStrafingBackwards ? -0.5F : 0.5F;
            strafe = this.rangedStrafingClockwise ? 0.5F : -0.5F;
        }
        this.rangedStrafingBackwards = forward < 0.0F;
        this.m_21566_().m_24988_(forward, strafe);
        this.setLockedYaw(this.getTargetYaw(target));
    }
    // 按优先级启动排队的技能：分身、凝聚、品红结界；成功启动时返回 true。
    private boolean tryStartPendingSkill() {
        // 有待放的品红结界时中止格挡技能 2。
        if (this.pendingMagentaFieldCasts > 0 && this.currentSkill == 2 && !this.m_21224_()) {
            this.f_19804_.m_135381_(DATA_GUARDING, false);
            this.currentSkill = 0;
            this.skillTicks = 0;
            this.skillDuration = 0;
            this.f_19804_.m_135381_(DATA_ANIMATION, 0);
            this.f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        }

        if (this.currentSkill != 0 || this.m_21224_()) {
            return false;
        }
        if (this.teleportTelegraphTicks > 0) {
            return false;
        }
        if (this.magentaFieldActive) {
            return false;
        }

        // Queued clone and condense casts ignore skillCooldown. Queued magenta field casts below
        // still wait for it.
        if (this.pendingCloneCast && this.canCastCloneSkill()) {
            this.pendingCloneCast = false;
            this.startSkill(10, 40, 20);
            return true;
        }

        if (this.pendingCondenseCast) {
            this.pendingCondenseCast = false;
            this.pendingCondensePurple = false;
            this.startSkill(18, 40, 20);
            return true;
        }

        if (this.skillCooldown > 0) {
            return false;
        }

        if (this.pendingMagentaFieldCasts > 0) {
            this.pendingMagentaFieldCasts--;
            this.startSkill(6, 40, 20);
            return true;
        }
        return false;
    }

    /**
     * This list decides both the moving animation flag and whether tickCombat runs combat
     * movement. Skills missing from it hold the boss in place.
     */
    private boolean canMoveDuringCurrentSkill() {
        return this.currentSkill == 0 || this.currentSkill == 1 || this.currentSkill == 3 || this.currentSkill == 4
                || this.currentSkill == 10 || this.currentSkill == 16 || this.currentSkill == 18 || this.currentSkill == 19;
    }

    private void chooseSkill(LivingEntity target, double distance) {
        if (this.isMeleeStage()) {
            this.chooseMeleeSkill(target, distance);
            return;
        }
        if (distance <= 50.0D) {
            this.chooseStageOneRangedSkill(target);
        }
    }

    private void chooseMeleeSkill(LivingEntity target, double distance) {
        if (this.magentaFieldActive) {
            if (distance <= 5.0D) {
                this.startSkill(1, 20, 0);
            }
            return;
        }
        if (this.isClone()) {
            if (distance <= 5.0D) {
                this.startSkill(1, 20, 0);
            }
            return;
        }
        if (distance <= 5.0D) {
            // Random values 0–39 out of 100 take the first branch, which gives 40%.
            if (this.f_19796_.m_188503_(100) < 40) {
                this.startSkill(14, 30, 0);
            } else {
                this.startSkill(1, 20, 0);
            }
            return;
        }
        if (distance <= 15.0D) {
            if (this.f_19796_.m_188503_(100) < 40) {
                this.startSkill(21, 60, 0);
            } else {
                this.startSkill(20, 50, 0);
            }
            return;
        }
        this.startSkill(15, 40, 0);
    }

    private boolean isMeleeStage() {
        return this.f_19804_.m_135370_(DATA_STAGE) >= 2;
    }

    public boolean isStageTwoSkin() {
        return this.f_19804_.m_135370_(DATA_STAGE_TWO_SKIN);
    }

    public boolean isBlinking() {
        return this.f_19804_.m_135370_(DATA_ANIMATION) == 7;
    }

    private void chooseStageOneRangedSkill(LivingEntity target) {
        if (this.isClone()) {
            this.chooseCloneAssignedSkill(target);
            return;
        }
        // 60% 释放紫色凝聚，40% 释放音符波束。
        int roll = this.f_19796_.m_188503_(100);
        if (roll < 60) {
            this.pendingCondensePurple = true;
            this.startSkill(18, 40, 20);
        } else {
            this.startNoteBeamSkill();
        }
    }

    private void startNoteBeamSkill() {
        this.startSkill(19, 40, 40);
    }

    private void prepareNoteBeam() {
        // The origin is reset before the target lookup, so when no target is found the skill ends
        // with a zero origin and no stale beam data remains.
        this.noteBeamOrigin = Vec3.f_82478_;
        LivingEntity target = this.getSkillTarget(80.0D);
        if (target == null) {
            this.endSkill();
            return;
        }
        // The beam starts at 0.6 of the boss's height and aims at the middle of the target's
        // height.
        this.noteBeamOrigin = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.6D, 0.0D);
        this.noteBeamAim = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        this.noteBeamHead = this.noteBeamOrigin;
        // The head covers the distance in about 20 ticks, with a floor of 0.2 per tick. For
        // example, 30 blocks gives 1.5 per tick, while 2 blocks gives 0.1, raised to 0.2, which
        // takes 10 ticks.
        this.noteBeamSpeed = Math.max(this.noteBeamOrigin.m_82554_(this.noteBeamAim) / 20.0D, 0.2D);
        this.noteBeamHitDone = false;
        this.m_5496_(SoundEvents.f_12211_.m_203334_(), 2.0F, 1.1F + this.f_19796_.m_188501_() * 0.2F);
    }

}
