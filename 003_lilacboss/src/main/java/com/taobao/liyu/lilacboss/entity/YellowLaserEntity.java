/*
 * A homing sword projectile with two phases, chosen by the synced DATA_LAUNCHED flag. Before
 * shootLaser it does one of three things: it stays put while m_20159_ holds, it tries on the
 * server to re-attach to the caster through tryReRide, or it hovers at an anchor captured on its
 * first free step, emitting colored dust every fourth step. shootLaser sets the flag, the homing
 * target and the launch point. From then on m_8119_ counts flight steps, lets tickHoming steer or
 * end the flight, tests hits with m_5603_ as filter, and moves by the velocity. Contact or arrival
 * deals area hits through the owning HuayueBossEntity, using the synced laser type.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.particle.SwordTrailParticleOptions;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 花月的追踪光剑：发射前悬停或骑乘在施法者身上；发射后先直飞，超过预追踪距离后逐步转向目标，抵达目标附近时造成范围伤害并消散。
 */
public class YellowLaserEntity extends Projectile implements GeoEntity {
    /**
     * Upper bound of 600 (20 * 30) on f_19797_, checked on the server both while waiting and while
     * flying.
     */
    private static final int MAX_LIFE_TICKS = 20 * 30;
    /** 飞行中最长存活时间，超时直接消散 */
    private static final int MAX_FLIGHT_TICKS = 200;
    /** 水平贴近目标判定（方块） */
    private static final double ARRIVE_HORIZONTAL_RADIUS = 2.5;
    /** 上下容差 */
    private static final double ARRIVE_VERTICAL_TOLERANCE = 3.0;
    /**
     * Largest turn per step, 12 degrees. tickHoming blends toward the target by HOMING_TURN_RAD /
     * angle rather than rotating by it, so large gaps turn less: at a 90 degree gap t is about
     * 0.133 and the normalized blend turns about 8.7 degrees.
     */
    private static final double HOMING_TURN_RAD = Math.toRadians(12.0);

    /**
     * Amount by which applyAreaHit grows the bounding box through m_82400_.
     */
    private static final double IMPACT_AOE_RADIUS = 1.0;

    /**
     * Dust colors per laser type, all of size 1.2; getTrailParticle picks one, and the flying
     * trail reuses its color vector.
     */
    private static final DustParticleOptions TRAIL_RED = new DustParticleOptions(new Vector3f(1f, 0.15f, 0.15f), 1.2f);
    private static final DustParticleOptions TRAIL_YELLOW = new DustParticleOptions(new Vector3f(1f, 0.85f, 0.1f), 1.2f);
    private static final DustParticleOptions TRAIL_GREEN = new DustParticleOptions(new Vector3f(0.2f, 1f, 0.3f), 1.2f);
    private static final DustParticleOptions TRAIL_BLUE = new DustParticleOptions(new Vector3f(0.25f, 0.5f, 1f), 1.2f);
    private static final DustParticleOptions TRAIL_PINK = new DustParticleOptions(new Vector3f(1f, 0.45f, 0.75f), 1.2f);

    /**
     * Synced laser type, defaulting to 2 (yellow); it selects the trail color and is passed to
     * applyYellowLaserHit.
     */
    private static final EntityDataAccessor<Integer> DATA_LASER_TYPE = SynchedEntityData.m_135353_(
            YellowLaserEntity.class, EntityDataSerializers.f_135028_);
    /** 环绕位；飞行中未使用 */
    private static final EntityDataAccessor<Integer> DATA_SLOT = SynchedEntityData.m_135353_(
            YellowLaserEntity.class, EntityDataSerializers.f_135028_);
    /** 是否已从召唤锚点发射 */
    private static final EntityDataAccessor<Boolean> DATA_LAUNCHED = SynchedEntityData.m_135353_(
            YellowLaserEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Hover anchor state, captured once from the current position and written to NBT.
     */
    private boolean anchorInitialized = false;
    private double anchorX;
    private double anchorY;
    private double anchorZ;
    /**
     * Caster looked up by tryReRide; only setCaster and NBT loading assign it, so a laser without
     * it cannot re-attach.
     */
    private UUID casterId;

    /**
     * Set by shootLaser but not written to NBT; after a reload homingTarget is null, so tickHoming
     * does nothing and the laser keeps its current velocity.
     */
    private Vec3 homingTarget;
    /** 发射后在此距离内不做追踪修正，之后开始转向目标 */
    private double preHomingDistance;
    private Vec3 launchPos;
    /**
     * Server-side count of launched steps, saved in NBT; at 200 the laser calls m_146870_.
     */
    private int flightTicks;

    /** 客户端渲染平滑旋转 */
    public float smoothRenderYaw;
    public float smoothRenderPitch;
    public boolean smoothRenderRotInit;

    public boolean hasLaunched() {
        return this.f_19804_.m_135370_(DATA_LAUNCHED);
    }

    /**
     * A value of 0, the field default, disables the straight phase, because isInPreHoming compares
     * distance squared with strictly less.
     */
    public void setPreHomingDistance(double d) {
        this.preHomingDistance = d;
    }

    public int getSlot() {
        return this.f_19804_.m_135370_(DATA_SLOT);
    }

    public void setSlot(int slot) {
        this.f_19804_.m_135381_(DATA_SLOT, slot);
    }

    public void setCaster(UUID casterId) {
        this.casterId = casterId;
    }

    /** 召唤环绕时的上下浮动偏移，按环绕位错开相位 */
    public double getHoverBob() {
        // The slot shifts the phase by five counts of f_19797_: slot 2 starts 10 counts, or 1.5
        // radians, ahead. The offset swings within plus or minus 0.06 blocks.
        return Math.sin((this.f_19797_ + getSlot() * 5) * 0.15) * 0.06;
    }

    /**
     * 尝试重新骑乘到施法者上（force=true 强制骑乘）。
     * 仅服务端生效。成功恢复返回 true。
     */
    private boolean tryReRide() {
        // Runs only on a ServerLevel with a known caster. It returns false when the caster isn't
        // found or fails m_6084_, which lets m_8119_ fall back to the anchor hover.
        if (this.m_9236_() instanceof ServerLevel serverLevel && this.casterId != null) {
            Entity caster = serverLevel.m_8791_(this.casterId);
            if (caster instanceof LivingEntity living && living.m_6084_()) {
                this.m_7998_(living, true);
                return true;
            }
            return false;
        }
        return false;
    }

    public YellowLaserEntity(EntityType<? extends YellowLaserEntity> entityType, Level level) {
        super(entityType, level);
    }

    public YellowLaserEntity(Level level, LivingEntity shooter) {
        this(ModEntities.YELLOW_LASER.get(), level);
        this.m_5602_(shooter);
    }

    @Override
    protected void m_8097_() {
        // Type 2 and slot 2 are the defaults; m_7378_ also falls back to slot 2 when the tag is
        // absent.
        this.f_19804_.m_135372_(DATA_LASER_TYPE, 2);
        this.f_19804_.m_135372_(DATA_SLOT, 2);
        this.f_19804_.m_135372_(DATA_LAUNCHED, false);
    }

    public int getLaserType() {
        return this.f_19804_.m_135370_(DATA_LASER_TYPE);
    }

    public void setLaserType(int type) {
        this.f_19804_.m_135381_(DATA_LASER_TYPE, type);
    }

    private DustParticleOptions getTrailParticle() {
        // Types 1, 3, 4 and 5 map to red, green, blue and pink; 2 and any other value give yellow.
        return switch (getLaserType()) {
            case 1 -> TRAIL_RED;
            case 3 -> TRAIL_GREEN;
            case 4 -> TRAIL_BLUE;
            case 5 -> TRAIL_PINK;
            default -> TRAIL_YELLOW;
        };
    }

    public void shootLaser(Vec3 direction, Vec3 target, double speed) {
        // A near-zero direction (squared length below 0.001) can't be normalized usefully, so the
        // laser calls m_146870_ instead of launching.
        if (direction.m_82556_() < 1.0E-3) {
            this.m_146870_();
            return;
        }
        Vec3 dir = direction.m_82541_();
        // Setting the flag moves m_8119_ into the flight branch, so tryReRide is no longer
        // attempted afterwards.
        this.f_19804_.m_135381_(DATA_LAUNCHED, true);
        this.m_8127_();
        this.homingTarget = target;
        this.launchPos = this.m_20182_();
        // Resetting flightTicks starts the 200-step flight limit from the launch.
        this.flightTicks = 0;
        this.m_20256_(dir.m_82490_(speed));
        updateSwordRotation(dir);
    }

    private boolean isInPreHoming() {
        // False when never launched. For example, with preHomingDistance 6, a laser 5 blocks from
        // launchPos compares 25 < 36 and keeps flying straight.
        return this.launchPos != null
                && this.m_20182_().m_82557_(this.launchPos) < this.preHomingDistance * this.preHomingDistance;
    }

    private void tickHoming() {
        if (this.homingTarget == null) {
            return;
        }
        if (isInPreHoming()) {
            return;
        }
        Vec3 toTarget = this.homingTarget.m_82546_(this.m_20182_());
        double hdx = toTarget.f_82479_;
        double hdz = toTarget.f_82481_;
        // Arrival uses a vertical cylinder, within 2.5 blocks horizontally and 3 vertically; an
        // offset of (2, 2.9, 1) gives 5 <= 6.25 and arrives.
        if (hdx * hdx + hdz * hdz <= ARRIVE_HORIZONTAL_RADIUS * ARRIVE_HORIZONTAL_RADIUS
                && Math.abs(toTarget.f_82480_) <= ARRIVE_VERTICAL_TOLERANCE) {
            arriveAndDiscard();
            return;
        }
        Vec3 vel = this.m_20184_();
        double speed = vel.m_82553_();
        // A stalled velocity has no direction to turn; m_8119_ then calls m_146870_ because the
        // squared speed is below 0.001.
        if (speed < 1e-4) {
            return;
        }
        // Inside 5 blocks (squared distance 25) the turn limit is dropped, and the velocity points
        // straight at the target at the same speed.
        if (toTarget.m_82556_() < 25.0) {
            this.m_20256_(toTarget.m_82541_().m_82490_(speed));
            return;
        }
        Vec3 curDir = vel.m_82490_(1.0 / speed);
        Vec3 wantDir = toTarget.m_82541_();
        // Clamping keeps acos defined when rounding pushes the dot product just past plus or minus
        // 1.
        double dot = Mth.m_14008_(curDir.m_82526_(wantDir), -1.0, 1.0);
        double angle = Math.acos(dot);
        Vec3 newDir;
        if (angle <= HOMING_TURN_RAD) {
            newDir = wantDir;
        } else {
            double t = HOMING_TURN_RAD / angle;
            newDir = curDir.m_82549_(wantDir.m_82546_(curDir).m_82490_(t)).m_82541_();
        }
        this.m_20256_(newDir.m_82490_(speed));
    }

    /** 抵达目标附近时造成范围伤害并消散 */
    private void arriveAndDiscard() {
        // Area damage needs a HuayueBossEntity owner for its target filter and hit logic; other
        // owners only get the particles.
        if (this.m_19749_() instanceof HuayueBossEntity boss) {
            applyAreaHit(boss);
        }
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123797_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.15, 0.15, 0.15, 0.02);
        }
        this.m_146870_();
    }

    /**
     * Yaw comes from the x and z components, and pitch from the horizontal length against y.
     */
    private void updateSwordRotation(Vec3 velocity) {
        double horiz = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        float yaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875);
        float pitch = (float) (Mth.m_14136_(horiz, velocity.f_82480_) * 57.2957763671875);
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < Mth.m_144952_(128d);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Pre-launch branch: every path returns, so no hit tests and no movement by velocity
        // happen until shootLaser.
        if (!this.hasLaunched()) {
            if (this.m_20159_()) {
                if (this.m_9236_() instanceof ServerLevel sl && this.f_19797_ % 4 == 0) {
                    sl.m_8767_(getTrailParticle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
                }
                if (this.f_19797_ >= MAX_LIFE_TICKS) this.m_146870_();
                return;
            }
            // On the server, re-attaching to the caster is tried on every free step before
            // hovering.
            if (!this.m_9236_().m_5776_() && tryReRide()) {
                return;
            }
            if (!this.anchorInitialized) {
                this.anchorX = this.m_20185_();
                this.anchorY = this.m_20186_();
                this.anchorZ = this.m_20189_();
                this.anchorInitialized = true;
            }
            // Unlike getHoverBob, this bob has no slot phase. The position is forced each step and
            // the velocity zeroed, so the laser stays on the anchor.
            double bob = Math.sin(this.f_19797_ * 0.15) * 0.06;
            this.m_6034_(this.anchorX, this.anchorY + bob, this.anchorZ);
            this.m_20256_(Vec3.f_82478_);
            if (this.m_9236_() instanceof ServerLevel sl) {
                if (this.f_19797_ % 4 == 0) {
                    sl.m_8767_(getTrailParticle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
                }
                if (this.f_19797_ >= MAX_LIFE_TICKS) this.m_146870_();
            }
            return;
        }

        // Client-only trail: the dust color and m_19879_ of this laser are passed to
        // SwordTrailParticleOptions.
        if (this.m_9236_().f_46443_) {
            Vector3f trail = this.getTrailParticle().m_252837_();
            SwordTrailParticleOptions trailOpts = new SwordTrailParticleOptions(
                    trail.x(), trail.y(), trail.z(),
                    0f, 0.25f, this.m_19879_());
            this.m_9236_().m_7106_(trailOpts,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
        }

        // Flight counting and steering run only on the server. tickHoming may already have ended
        // the laser, hence the m_213877_ check after it.
        if (!this.m_9236_().m_5776_()) {
            this.flightTicks++;
            if (this.flightTicks >= MAX_FLIGHT_TICKS) {
                this.m_146870_(); return;
            }
            tickHoming();
        }
        if (this.m_213877_()) {
            return;
        }

        Vec3 v = this.m_20184_();
        if (v.m_82556_() < 1.0E-3) {
            if (!this.m_9236_().m_5776_()) {
                this.m_146870_();
            }
            return;
        }

        // The hit search uses m_5603_ as filter. Block hits are handled only when m_45772_ holds
        // for the bounding box, while entity hits are always handled.
        HitResult hitresult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitresult.m_6662_() != HitResult.Type.MISS) {
            if (hitresult.m_6662_() != HitResult.Type.BLOCK ||
                    this.m_9236_().m_45772_(this.m_20191_())) {
                this.m_6532_(hitresult);
            }
        }
        if (this.m_213877_()) {
            return;
        }

        // The position step uses v, the velocity read before hit handling and before this step's
        // movement.
        this.m_6034_(
                this.m_20185_() + v.f_82479_,
                this.m_20186_() + v.f_82480_,
                this.m_20189_() + v.f_82481_
        );
        updateSwordRotation(v);

        // The same 600 cap as before launch, counted on f_19797_ rather than on flightTicks.
        if (!this.m_9236_().m_5776_() && this.f_19797_ >= MAX_LIFE_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // Rejects the owner. For a boss-owned laser, living targets are left to canDamageTarget;
        // non-living targets that pass the parent check are accepted.
        if (!super.m_5603_(target)) return false;
        if (target == this.m_19749_()) return false;
        if (this.m_19749_() instanceof HuayueBossEntity boss && target instanceof LivingEntity living) {
            return boss.canDamageTarget(living);
        }
        return true;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Entity hits end the laser only under a boss owner; with any other owner it keeps flying.
        if (!this.m_9236_().m_5776_()) {
            if (this.m_19749_() instanceof HuayueBossEntity boss) {
                applyAreaHit(boss);
                this.m_146870_(); return;
            }
        }
    }

    private void applyAreaHit(HuayueBossEntity boss) {
        // Every living entity in the grown box that canDamageTarget accepts is hit once, including
        // entities other than the one struck.
        AABB area = this.m_20191_().m_82400_(IMPACT_AOE_RADIUS);
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, area, boss::canDamageTarget)) {
            boss.applyYellowLaserHit(target, getLaserType());
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        // On the server, block hits always end the laser, with area damage only under a boss
        // owner.
        if (!this.m_9236_().m_5776_()) {
            if (this.m_19749_() instanceof HuayueBossEntity boss) {
                applyAreaHit(boss);
            }
            this.m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.f_19804_.m_135381_(DATA_LASER_TYPE, compound.m_128451_("LaserType"));
        // A missing Slot falls back to 2 and a missing Caster to null, matching the state before
        // anything was set.
        this.f_19804_.m_135381_(DATA_SLOT, compound.m_128441_("Slot") ? compound.m_128451_("Slot") : 2);
        this.f_19804_.m_135381_(DATA_LAUNCHED, compound.m_128471_("Launched"));
        this.flightTicks = compound.m_128451_("FlightTicks");
        // The anchor is restored together with its flag, so the hover resumes at the stored point
        // instead of being captured again.
        this.anchorInitialized = compound.m_128471_("AnchorInit");
        this.anchorX = compound.m_128459_("AnchorX");
        this.anchorY = compound.m_128459_("AnchorY");
        this.anchorZ = compound.m_128459_("AnchorZ");
        this.casterId = compound.m_128403_("Caster") ? compound.m_128342_("Caster") : null;
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("LaserType", getLaserType());
        compound.m_128405_("Slot", getSlot());
        if (this.casterId != null) {
            compound.m_128362_("Caster", this.casterId);
        }
        compound.m_128379_("Launched", hasLaunched());
        compound.m_128405_("FlightTicks", this.flightTicks);
        compound.m_128379_("AnchorInit", this.anchorInitialized);
        compound.m_128347_("AnchorX", this.anchorX);
        compound.m_128347_("AnchorY", this.anchorY);
        compound.m_128347_("AnchorZ", this.anchorZ);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
