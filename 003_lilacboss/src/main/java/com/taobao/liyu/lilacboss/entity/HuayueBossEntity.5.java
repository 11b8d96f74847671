package com.taobao.liyu.lilacboss.entity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Boss monster that runs the skill state below. Spawned orbs are tracked by UUID and looked up
 * again in the server level each time they are needed.
 */
public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * May be null. When it is, the synced-data stage of applyTrueDamage is skipped.
     */
    private static final EntityDataAccessor<Float> VANILLA_HEALTH_DATA_KEY = findVanillaHealthDataKey();

    // 真实魔法伤害类型
    public static final ResourceKey<DamageType> TRUE_MAGIC_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("lilac_boss", "true_magic"));

    /**
     * UUIDs already struck by the current swing. performSpinSlash and performLeapSlamDamage both
     * share this list, so a target standing in the area on several ticks is hit only once.
     */
    private final List<UUID> swingHitTargets = new ArrayList<>();

    private double leapSlamDirX;
    private double leapSlamDirZ;
    /**
     * 1.25 when a direction toward a target was locked, 0 when the boss's facing was used instead.
     */
    private double leapSlamSpeed;

    // 当前技能编号
    private int currentSkill = 0;

    private int yellowLaserShots = 0;
    private boolean yellowLaserSequenceActive = false;
    private int yellowLaserSequenceTicks = 0;
    /**
     * Reset to 40 and 20 on every summonYellowLaserOrbs call.
     */
    private int yellowLaserLaunchOffset = 40;
    private int yellowLaserOrbInterval = 20;
    private final List<UUID> yellowLaserOrbs = new ArrayList<>();
    /**
     * While this equals its initial value, a launch aims 1 block above the target instead. A real
     * aim point equal to that value is treated the same way.
     */
    private Vec3 lastTargetAimPos = Vec3.f_82478_;

    private boolean magentaFieldActive = false;

    private int finalStandTicks = 0;

    /**
     * Non-players never block. A player counts only when the held blocking item can perform
     * SHIELD_BLOCK.
     */
    private boolean isAttackBlockedByShield(LivingEntity target) {
        if (target instanceof Player player && player.m_21254_()) {
            ItemStack blockingItem = player.m_21211_();
            if (!blockingItem.canPerformAction(ToolActions.SHIELD_BLOCK)) {
                return false;
            }

            Vec3 look = player.m_20252_(1.0F);
            Vec3 toUs = this.m_20182_().m_82505_(player.m_20182_()).m_82541_();
            // Y is dropped after normalizing and the vector is not normalized again. Only the sign
            // of the dot product is used, so its length does not matter.
            toUs = new Vec3(toUs.f_82479_, 0.0, toUs.f_82481_);
            return toUs.m_82526_(look) < 0.0;
        }
        return false;
    }

    private void playShieldBlockFeedback(LivingEntity target) {
        target.m_9236_().m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_12346_,
                SoundSource.PLAYERS,
                1.0F,
                0.8F + this.f_19796_.m_188501_() * 0.4F
        );
    }

    private void spawnTelegraphRing(Vec3 center, double radius) {
        if (this.m_9236_() instanceof ServerLevel level) {
            // 8 points per block of radius, so radius 3 gives 24 points. A radius below 0.125
            // gives 0 points and spawns nothing.
            int points = (int) (radius * 8.0);
            for (int i = 0; i < points; i++) {
                double angle = 2.0 * Math.PI * i / points;
                level.m_8767_(
                        ParticleTypes.f_123771_,
                        center.f_82479_ + Math.cos(angle) * radius,
                        center.f_82480_ + 0.15,
                        center.f_82481_ + Math.sin(angle) * radius,
                        1,
                        0.0,
                        0.0,
                        0.0,
                        0.0
                );
            }
        }
    }

    private void performSpinSlash() {
        // The query radius is wider than the hit test below, so wide targets near the edge are
        // still found. Width 0.6 allows 3.5 + 0.3 = 3.8.
        for (LivingEntity target : getNearbyTargets(5.5)) {
            if (swingHitTargets.contains(target.m_20148_())) {
                continue;
            }

            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            double allowedRadius = 3.5 + target.m_20205_() * 0.5;
            // A horizontal circle plus a vertical gap of at most 3 from the boss.
            if (dx * dx + dz * dz <= allowedRadius * allowedRadius
                    && Math.abs(target.m_20186_() - this.m_20186_()) <= 3.0) {
                // Recorded before the shield check, so a blocked target also counts as hit and is
                // not tried again in this swing.
                swingHitTargets.add(target.m_20148_());

                if (isAttackBlockedByShield(target)) {
                    playShieldBlockFeedback(target);
                    continue;
                }

                target.m_6469_(this.m_269291_().m_269333_(this), 10.0F);

                double length = Math.sqrt(dx * dx + dz * dz);
                // A target exactly on the boss's centre would divide by zero. It still takes
                // damage but gets no push.
                if (length > 0.0001) {
                    var motion = target.m_20184_();
                    target.m_20334_(
                            motion.f_82479_ + dx / length * 0.5,
                            motion.f_82480_ + 0.15,
                            motion.f_82481_ + dz / length * 0.5
                    );
                    target.f_19864_ = true;
                }
            }
        }
    }

    /**
     * Direction toward a target within 70 is fixed here for the whole leap. With no target, or one
     * straight overhead, the boss's facing is stored with speed 0. Vertical velocity becomes 0.55
     * either way, and horizontal velocity is kept.
     */
    private void lockLeapSlamTrajectory() {
        LivingEntity target = getSkillTarget(70.0);
        double dirX = 0.0;
        double dirZ = 0.0;
        double distance = 0.0;

        if (target != null) {
            dirX = target.m_20185_() - this.m_20185_();
            dirZ = target.m_20189_() - this.m_20189_();
            distance = Math.sqrt(dirX * dirX + dirZ * dirZ);
        }

        if (distance > 0.0001) {
            leapSlamDirX = dirX / distance;
            leapSlamDirZ = dirZ / distance;
            leapSlamSpeed = 1.25;
        } else {
            Vec3 look = horizontalLook();
            leapSlamDirX = look.f_82479_;
            leapSlamDirZ = look.f_82481_;
            leapSlamSpeed = 0.0;
        }

        var motion = this.m_20184_();
        this.m_20334_(motion.f_82479_, 0.55, motion.f_82481_);
    }

    private void performLeapSlamDamage() {
        for (LivingEntity target : getNearbyTargets(5.0)) {
            if (swingHitTargets.contains(target.m_20148_())) {
                continue;
            }

            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            // Smaller radius than the spin slash, but more damage (15) and a stronger push (0.7
            // out, 0.25 up).
            double allowedRadius = 3.0 + target.m_20205_() * 0.5;
            if (dx * dx + dz * dz <= allowedRadius * allowedRadius
                    && Math.abs(target.m_20186_() - this.m_20186_()) <= 3.0) {
                swingHitTargets.add(target.m_20148_());

                if (isAttackBlockedByShield(target)) {
                    playShieldBlockFeedback(target);
                    continue;
                }

                target.m_6469_(this.m_269291_().m_269333_(this), 15.0F);

                double length = Math.sqrt(dx * dx + dz * dz);
                if (length > 0.0001) {
                    var motion = target.m_20184_();
                    target.m_20334_(
                            motion.f_82479_ + dx / length * 0.7,
                            motion.f_82480_ + 0.25,
                            motion.f_82481_ + dz / length * 0.7
                    );
                    target.f_19864_ = true;
                }
            }
        }
    }

    private void spawnLeapSlamImpactEffects() {
        if (this.m_9236_() instanceof ServerLevel level) {
            // 42 points on a ring of radius 2.75. The block half a block below each point colours
            // its debris. If that sampled state is empty, a fixed block state is used so every
            // point still emits particles.
            int count = 42;
            for (int i = 0; i < count; i++) {
                double angle = 2.0 * Math.PI * i / count;
                double x = this.m_20185_() + Math.cos(angle) * 2.75;
                double z = this.m_20189_() + Math.sin(angle) * 2.75;
                BlockState groundState = level.m_8055_(BlockPos.m_274561_(x, this.m_20186_() - 0.5, z));
                if (groundState.m_60795_()) {
                    groundState = Blocks.f_50069_.m_49966_();
                }

                level.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, groundState),
                        x,
                        this.m_20186_() + 0.1,
                        z,
                        2,
                        0.05,
                        0.05,
                        0.05,
                        0.0
                );
            }

            level.m_8767_(
                    ParticleTypes.f_123813_,
                    this.m_20185_(),
                    this.m_20186_() + 0.2,
                    this.m_20189_(),
                    1,
                    0.2,
                    0.1,
                    0.2,
                    0.0
            );
            level.m_8767_(
                    ParticleTypes.f_123797_,
                    this.m_20185_(),
                    this.m_20186_() + 0.4,
                    this.m_20189_(),
                    16,
                    1.2,
                    0.3,
                    1.2,
                    0.05
            );
        }
    }

    private void fireBladeAuraFan(int count, float stepDegrees, float offsetDegrees) {
        if (this.m_9236_() instanceof ServerLevel level) {
            // Centres the fan on facing plus offset. Count 5 with step 15 gives yaws from -30 to
            // +30 around that centre. Count 1 fires a single shot at facing plus offset.
            float baseYaw = this.m_146908_() + offsetDegrees - stepDegrees * (count - 1) / 2.0F;
            for (int i = 0; i < count; i++) {
                double rad = Math.toRadians(baseYaw + stepDegrees * i);
                // Yaw 0 points along +Z, matching Minecraft's rotation convention.
                Vec3 direction = new Vec3(-Math.sin(rad), 0.0, Math.cos(rad));
                BladeAuraEntity aura = new BladeAuraEntity(level, this);
                aura.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.2F, 0.0F);
                level.m_7967_(aura);
            }
        }
    }

    private void fireSwordWave() {
        if (this.m_9236_() instanceof ServerLevel level) {
            LivingEntity target = getSkillTarget(70.0);
            Vec3 direction;
            if (target != null) {
                // Aims from 0.6 of the boss's height to the middle of the target. Without a target
                // in 70, it fires flat along the boss's facing.
                Vec3 muzzle = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.6, 0.0);
                Vec3 aim = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
                direction = aim.m_82546_(muzzle).m_82541_();
            } else {
                direction = horizontalLook();
            }

            BladeAuraEntity wave = new BladeAuraEntity(level, this);
            wave.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.2F, 0.0F);
            level.m_7967_(wave);
            this.m_5496_(SoundEvents.f_12317_, 1.1F, 0.8F + this.f_19796_.m_188501_() * 0.3F);
        }
    }

    private void summonYellowLaserOrbs() {
        if (this.m_9236_() instanceof ServerLevel level) {
            // A clone's orbs are owned by the clone's owner boss. The caster UUID and the tracking
            // list still belong to this entity.
            HuayueBossEntity orbOwner = this;
            if (this.isClone() && this.getCloneOwner() instanceof HuayueBossEntity boss) {
                orbOwner = boss;
            }

            yellowLaserOrbs.clear();
            yellowLaserShots = 0;
            yellowLaserSequenceTicks = 0;
            yellowLaserLaunchOffset = 40;
            yellowLaserOrbInterval = 20;
            yellowLaserSequenceActive = true;

            for (int i = 0; i < 5; i++) {
                YellowLaserEntity orb = new YellowLaserEntity(level, orbOwner);
                // Types 1 to 5 select the effects in applyYellowLaserHit. Type 2 falls to the
                // default branch.
                orb.setLaserType(i + 1);
                orb.setSlot(i);
                orb.setCaster(this.m_20148_());
                Vec3 spawnPos = yellowLaserFanPivot(i);
                orb.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                level.m_7967_(orb);
                // 光球骑乘在施法者身上，发射前随其移动
                orb.m_7998_(this, true);
                yellowLaserOrbs.add(orb.m_20148_());
            }
        }
    }

    private void launchYellowLaserOrb(int index, LivingEntity target) {
        // Does nothing for an index past the list, or for an orb that is gone or no longer alive.
        if (this.m_9236_() instanceof ServerLevel level && index < yellowLaserOrbs.size()) {
            Entity entity = level.m_8791_(yellowLaserOrbs.get(index));
            if (entity instanceof YellowLaserEntity orb && orb.m_6084_()) {
                Vec3 to = lastTargetAimPos.equals(Vec3.f_82478_)
                        ? target.m_20182_().m_82520_(0.0, 1.0, 0.0)
                        : lastTargetAimPos;

                // 落点与 Boss 保持至少 5 格的水平距离
                to = clampSwordLandingAwayFromBoss(to);

                Vec3 look = horizontalLook();
                // right is horizontal and perpendicular to facing. beta in [0, π) sweeps a half
                // circle from right through straight up to left, so the start direction never
                // points down. The tilt of up to 15 degrees leans it backward.
                Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
                double beta = this.f_19796_.m_188500_() * Math.PI;
                Vec3 inPlane = right.m_82490_(Math.cos(beta)).m_82549_(new Vec3(0.0, 1.0, 0.0).m_82490_(Math.sin(beta)));
                double tilt = this.f_19796_.m_188500_() * Math.toRadians(15.0);
                Vec3 initial = inPlane.m_82490_(Math.cos(tilt))
                        .m_82549_(look.m_82490_(-Math.sin(tilt)))
                        .m_82541_();

                // Speed ranges from 0.96 to 1.28. Pre-homing distance ranges from 2 to 3.
                double speed = 0.8 * (1.2 + this.f_19796_.m_188500_() * 0.4);
                orb.shootLaser(initial, to, speed);
                orb.setPreHomingDistance(2.0 + this.f_19796_.m_188500_() * 1.0);
                this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.35F);
            }
        }
    }

    /**
     * Pushes the landing point out to at least 5 blocks horizontally and keeps its Y. A point 3
     * blocks east moves to 5 east. A point exactly on the boss moves 5 along its facing.
     */
    private Vec3 clampSwordLandingAwayFromBoss(Vec3 landing) {
        double dx = landing.f_82479_ - this.m_20185_();
        double dz = landing.f_82481_ - this.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal >= 5.0) {
            return landing;
        }
        if (horizontal < 0.0001) {
            Vec3 look = horizontalLook();
            return new Vec3(this.m_20185_() + look.f_82479_ * 5.0, landing.f_82480_, this.m_20189_() + look.f_82481_ * 5.0);
        }
        double scale = 5.0 / horizontal;
        return new Vec3(this.m_20185_() + dx * scale, landing.f_82480_, this.m_20189_() + dz * scale);
    }

    /**
     * Only orbs not yet launched are removed; launched ones keep flying. The list is cleared
     * either way. Shot count and sequence flags are left as they are, unlike in
     * discardAllYellowLaserOrbs.
     */
    private void discardPendingYellowLaserOrbs() {
        if (this.m_9236_() instanceof ServerLevel level) {
            for (UUID orbId : yellowLaserOrbs) {
                Entity entity = level.m_8791_(orbId);
                if (entity instanceof YellowLaserEntity orb && orb.m_6084_() && !orb.hasLaunched()) {
                    orb.m_146870_();
                }
            }
        }
        yellowLaserOrbs.clear();
    }

    /** 立即丢弃所有光球（无论是否已发射），包括飞行中的 */
    private void discardAllYellowLaserOrbs() {
        if (this.m_9236_() instanceof ServerLevel level) {
            for (UUID orbId : yellowLaserOrbs) {
                Entity entity = level.m_8791_(orbId);
                if (entity instanceof YellowLaserEntity orb && orb.m_6084_()) {
                    orb.m_146870_();
                }
            }
        }
        yellowLaserOrbs.clear();
        yellowLaserShots = 0;
        yellowLaserSequenceActive = false;
        yellowLaserSequenceTicks = 0;
    }

    /**
     * Skipped entirely when canDamageTarget refuses. Any type other than 1, 3, 4 or 5 gets the
     * default effect. The effect lasts 400 ticks (20 seconds) and is applied before the damage.
     */
    public void applyYellowLaserHit(LivingEntity target, int laserType) {
        if (!this.canDamageTarget(target)) {
            return;
        }

        MobEffect effect = switch (laserType) {
            case 1 -> ModEffects.BLOOD_BLOOM.get();
            case 3 -> ModEffects.LEECH.get();
            case 4 -> ModEffects.MIRROR.get();
            case 5 -> ModEffects.VOID_MISS.get();
            default -> ModEffects.JUDGEMENT.get();
        };
        target.m_147207_(new MobEffectInstance(effect, 400, 0, false, false, true), this);
        target.m_6469_(this.m_269291_().m_269104_(this, this), 15.0F);
        this.onDealtSkillDamage(15.0F);
    }

    /**
     * A 10 x 12 x 10 box from 4 below to 8 above the centre, then cut to a horizontal circle of
     * radius 5 (25 is 5 squared). Damage is dealt on every call. onDealtSkillDamage runs for each
     * target only on ticks that are multiples of 20. A fieldType outside 1 to 5 deals damage with
     * no effect.
     */
    void applyPurpleFieldDamage(Vec3 center, int fieldType) {
        AABB field = new AABB(
                center.f_82479_ - 5.0,
                center.f_82480_ - 4.0,
                center.f_82481_ - 5.0,
                center.f_82479_ + 5.0,
                center.f_82480_ + 8.0,
                center.f_82481_ + 5.0
        );

        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, field, this::canDamageTarget)) {
            Vec3 flat = new Vec3(target.m_20185_() - center.f_82479_, 0.0, target.m_20189_() - center.f_82481_);
            if (flat.m_82556_() > 25.0) {
                continue;
            }

            target.m_6469_(this.m_269291_().m_269104_(this, this), 20.0F);
            if (this.f_19797_ % 20 == 0) {
                this.onDealtSkillDamage(20.0F);
            }
            switch (fieldType) {
                case 1 -> target.m_147207_(new MobEffectInstance(ModEffects.BLACK_SLOW.get(), 400, 0, false, false, true), this);
                case 2 -> target.m_147207_(new MobEffectInstance(ModEffects.PULL.get(), 400, 0, false, false, true), this);
                case 3 -> target.m_147207_(new MobEffectInstance(ModEffects.ARMOR_SHRED.get(), 400, 0, false, false, true), this);
                case 4 -> target.m_147207_(new MobEffectInstance(ModEffects.HEAL_INVERT.get(), 400, 0, false, false, true), this);
                case 5 -> target.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 400, 1, false, false, true), this);
            }
        }
    }

    private void tickMagentaField() {
        // Inactive below stage 2 or when m_21224_ is true. The field entity is checked every tick,
        // but damage lands only on even ticks.
        if (!this.magentaFieldActive || this.f_19804_.m_135370_(DATA_STAGE) < 2 || this.m_21224_()) {
            return;
        }

        ensureMagentaFieldEntity();
        if (this.f_19797_ % 2 != 0) {
            return;
        }

        AABB field = this.m_20191_().m_82377_(5.0, 5.0, 5.0);
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, field, this::canDamageTarget)) {
            // 5% with a floor of 1: a value of 40 gives 2, and 10 gives 0.5 raised to 1.
            double damage = Math.max(1.0, target.m_21233_() * 0.05);
            applyTrueDamage(target, (float) damage, this.customDamage(TRUE_MAGIC_DAMAGE));
        }
    }

    // ==================== 真实伤害 ====================

    private static boolean isTrueDamageProtected(LivingEntity target) {
        return (target instanceof HuayueBossEntity boss) &&
               (boss.finalStandTicks > 0 || boss.currentSkill == 5 || boss.currentSkill == 6);
    }

    /**
     * Layered damage. The normal hurt call comes first, then progressively lower-level health
     * writes take whatever it did not remove. Each stage subtracts only the health drop it
     * actually measured.
     */
    private void applyTrueDamage(LivingEntity target, float amount, DamageSource source) {
        // Zero or negative amounts, and targets that are not alive or are dying, are ignored.
        if (amount <= 0.0F || !target.m_6084_() || target.m_21224_()) return;
        if (isTrueDamageProtected(target)) return;

        clearInvulnerableState(target);
        target.m_21195_(MobEffects.f_19606_);
        target.m_21195_(MobEffects.f_19617_);
        target.m_21195_(MobEffects.f_19605_);
        target.m_21195_(MobEffects.f_19616_);
        target.m_21195_(MobEffects.f_19607_);
        target.m_21195_(MobEffects.f_19600_);

        // MULTIPLY_TOTAL modifiers are kept; every other operation is removed from these
        // attributes.
        clearAllTemporaryModifiers(target, Attributes.f_22284_);
        clearAllTemporaryModifiers(target, Attributes.f_22285_);
        clearAllTemporaryModifiers(target, Attributes.f_22278_);
        clearAllTemporaryModifiers(target, Attributes.f_22276_);

        float remaining = amount;

        remaining -= dealDamageViaHurt(target, source, remaining);
        // Timers are zeroed again so the later stages start from the same state as the hurt call.
        clearInvulnerableState(target);

        // Checked again because the hurt call can change the target's skill or final-stand state.
        if (isTrueDamageProtected(target)) return;

        if (remaining > 0.0F && !target.m_21224_() && target.m_21223_() > 0.0F) {
            remaining -= dealDamageViaSetHealth(target, source, remaining);
        }

        if (VANILLA_HEALTH_DATA_KEY != null && remaining > 0.0F
                && !target.m_21224_() && target.m_21223_() > 0.0F) {
            remaining -= dealDamageViaSyncData(target, source, remaining);
        }

        if (remaining > 0.0F && !target.m_21224_() && target.m_21223_() > 0.0F) {
            remaining -= dealDamageViaReflectedFields(target, source, remaining);
        }

        if (isTrueDamageProtected(target)) return;

        // Health reached zero without the target dying, so death is triggered here. Exceptions are
        // swallowed.
        if (target.m_21223_() <= 0.0F && target.m_6084_() && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        // The field zeroed by clearInvulnerableState is left at 20 afterward.
        target.f_19802_ = 20;
    }

    private void clearInvulnerableState(LivingEntity target) {
        target.f_19802_ = 0;
        target.f_20917_ = 0;
        target.f_20916_ = 0;
        clearLastHurt(target);
    }

    private float dealDamageViaHurt(LivingEntity target, DamageSource source, float amount) {
        if (amount <= 0.0F) return 0.0F;
        float before = target.m_21223_();
        try { target.m_6469_(source, amount); } catch (Exception ignored) {}
        // Returns the measured health drop, never negative. Healing during the call counts as 0.
        return Math.max(0.0F, before - target.m_21223_());
    }

    private float dealDamageViaSetHealth(LivingEntity target, DamageSource source, float amount) {
        float before = target.m_21223_();
        // Health is clamped at 0, so an overkill amount reports only the health that existed.
        try { target.m_21153_(Math.max(0.0F, before - amount)); } catch (Exception ignored) {}
        float dealt = Math.max(0.0F, before - target.m_21223_());
        if (target.m_21223_() <= 0.0F && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        return dealt;
    }

    private float dealDamageViaSyncData(LivingEntity target, DamageSource source, float amount) {
        float before = target.m_21223_();
        if (before <= 0.0F) return 0.0F;
        try { target.m_20088_().m_135381_(VANILLA_HEALTH_DATA_KEY, Math.max(0.0F, before - amount)); } catch (Exception ignored) {}
        if (target.m_21223_() <= 0.0F && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        return Math.max(0.0F, before - target.m_21223_());
    }

    private float dealDamageViaReflectedFields(LivingEntity target, DamageSource source, float amount) {
        float before = target.m_21223_();
        if (before <= 0.0F) return 0.0F;
        writeReflectedHealthFields(target, amount);
        if (target.m_21223_() <= 0.0F && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        return Math.max(0.0F, before - target.m_21223_());
    }

    private static void clearAllTemporaryModifiers(LivingEntity entity, Attribute attribute) {
        AttributeInstance inst = entity.m_21051_(attribute);
        if (inst == null) return;
        // Iterates over a copy because removing modifiers changes the live collection. An
        // attribute the entity lacks is skipped.
        for (AttributeModifier mod : new ArrayList<>(inst.m_22122_())) {
            if (mod.m_22217_() != AttributeModifier.Operation.MULTIPLY_TOTAL) {
                inst.m_22120_(mod.m_22209_());
            }
        }
    }
}
