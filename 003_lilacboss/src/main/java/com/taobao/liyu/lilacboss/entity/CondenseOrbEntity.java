/*
 * A homing-at-launch orb: on its first server tick, launch aims the motion once at the target's
 * mid-height at 0.4 per tick, and from then on the orb flies straight. Each server tick moves it
 * by hand, ends it with a particle burst on zero motion, 80 flight ticks, or a solid block at the
 * next position, and then runs touch damage through the owning HuayueBossEntity. The client only
 * extrapolates position from the motion. Target, launch state, variant, flight ticks, motion and
 * already-hit UUIDs are stored in NBT.
 */
package com.taobao.liyu.lilacboss.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Condense orb; autonomously flies to target and deals touch damage.
 */
public class CondenseOrbEntity extends Projectile implements GeoEntity {
    /**
     * Synced flag for the purple variant; it selects the burst particles and is passed to the
     * owner's damage call.
     */
    private static final EntityDataAccessor<Boolean> DATA_PURPLE = SynchedEntityData.m_135353_(CondenseOrbEntity.class, EntityDataSerializers.f_135035_);

    public static final double FLY_SPEED = 0.4;
    public static final double MAX_RANGE = 30.0;
    private static final double TOUCH_EXTRA_RADIUS = 0.6;

    private static final RawAnimation CUBE_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.condense");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private UUID targetId;
    private boolean launched;
    /**
     * Counts server ticks since launch; with FLY_SPEED 0.4 and the limit of 80, a straight flight
     * covers at most 32 blocks.
     */
    private int flightTicks;

    /**
     * UUIDs already damaged by this orb; each victim is hit at most once, and the set survives
     * save and load.
     */
    private final Set<UUID> hitTargets = new HashSet<>();

    public CondenseOrbEntity(EntityType<? extends CondenseOrbEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public void setOrbTarget(@Nullable LivingEntity target) {
        this.targetId = target == null ? null : target.m_20148_();
    }

    @Nullable
    public LivingEntity getOrbTarget() {
        // On the client, or with no stored id, there is no target; a target that is missing or
        // fails m_6084_ also yields null.
        if (this.targetId == null || !(this.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        Entity entity = level.m_8791_(this.targetId);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    protected void m_8097_() {
        // Registers the default value false; setPurpleVariant writes through the same accessor.
        this.f_19804_.m_135372_(DATA_PURPLE, false);
    }

    public void setPurpleVariant(boolean purple) {
        this.f_19804_.m_135381_(DATA_PURPLE, purple);
    }

    public boolean isPurpleVariant() {
        return this.f_19804_.m_135370_(DATA_PURPLE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client side: the position is advanced by the synced motion and no collision, lifetime or
        // damage logic runs.
        if (this.m_9236_().f_46443_) {
            Vec3 motion = this.m_20184_();
            if (motion.m_82556_() >= 1.0E-4) {
                this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
            }
            return;
        }
        if (!this.launched) {
            this.launch();
            // launch can remove the orb without setting launched; returning here keeps a failed
            // launch from running the flight logic.
            if (!this.launched) {
                return;
            }
        }
        Vec3 motion = this.m_20184_();
        // Squared length under 1.0E-4 means the orb has no usable speed and ends with a burst.
        if (motion.m_82556_() < 1.0E-4) {
            this.discardWithBurst();
            return;
        }
        ++this.flightTicks;
        if (this.flightTicks >= 80) {
            this.discardWithBurst();
            return;
        }
        // The move is computed by hand: the block at the next position is tested, and any
        // non-empty collision shape ends the flight before the orb enters it.
        Vec3 next = this.m_20182_().m_82549_(motion);
        BlockPos blockPos = BlockPos.m_274446_(next);
        BlockState blockState = this.m_9236_().m_8055_(blockPos);
        VoxelShape collision = blockState.m_60812_(this.m_9236_(), blockPos);
        if (!collision.m_83281_()) {
            this.discardWithBurst();
            return;
        }
        // Position is committed first, so touch damage is measured from the new position.
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        this.dealTouchDamage();
    }

    private void launch() {
        LivingEntity target = this.getOrbTarget();
        if (target == null) {
            this.m_146870_();
            return;
        }
        // Aims at the target's mid-height: a 1.8-tall target at y 64 gives y 64.9.
        Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5F, 0.0);
        Vec3 dir = center.m_82546_(this.m_20182_());
        // A target almost exactly at the orb (squared distance under 1.0E-6) gives no usable
        // direction, so the orb is removed.
        if (dir.m_82556_() < 1.0E-6) {
            this.m_146870_();
            return;
        }
        // Unit direction times 0.4; e.g. direction (3, 0, 4) normalises to (0.6, 0, 0.8) and
        // becomes (0.24, 0, 0.32).
        this.m_20256_(dir.m_82541_().m_82490_(FLY_SPEED));
        this.launched = true;
    }

    private void dealTouchDamage() {
        HuayueBossEntity owner = this.m_19749_() instanceof HuayueBossEntity boss ? boss : null;
        // Damage runs only while the owner is a HuayueBossEntity that is not m_21224_; otherwise
        // the orb still flies but hurts nothing.
        if (owner == null || owner.m_21224_()) {
            return;
        }
        // The box grown by 1.5 on each side is only a coarse pre-filter; the exact reach test
        // follows.
        AABB box = this.m_20191_().m_82377_(1.5, 1.5, 1.5);
        List<LivingEntity> victims = this.m_9236_().m_6443_(LivingEntity.class, box, e -> owner.canDamageTarget(e) && !this.hitTargets.contains(e.m_20148_()));
        for (LivingEntity victim : victims) {
            // Reach is half the victim's width plus 0.6: a 0.6-wide victim is hit when its
            // mid-height point is within 0.3 + 0.6 = 0.9 blocks of the orb.
            double hitReach = victim.m_20205_() * 0.5F + TOUCH_EXTRA_RADIUS;
            Vec3 victimCenter = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5F, 0.0);
            if (victimCenter.m_82554_(this.m_20182_()) > hitReach) {
                continue;
            }
            // Recorded before the damage call, so the victim is marked hit whatever the outcome of
            // applyCondenseBounceDamage.
            this.hitTargets.add(victim.m_20148_());
            owner.applyCondenseBounceDamage(victim, 0.0f, this.isPurpleVariant());
        }
    }

    private void discardWithBurst() {
        // Particles are sent only from a ServerLevel; removal happens on either side.
        if (this.m_9236_() instanceof ServerLevel level) {
            if (this.isPurpleVariant()) {
                level.m_8767_(ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 16, 0.3, 0.3, 0.3, 0.05);
                level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.2, 0.2, 0.2, 0.4);
            } else {
                level.m_8767_(ParticleTypes.f_123815_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 16, 0.3, 0.3, 0.3, 0.05);
            }
        }
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing target key leaves targetId null, so an unlaunched orb would remove itself on
        // its next tick.
        this.targetId = tag.m_128403_("CondenseTarget") ? tag.m_128342_("CondenseTarget") : null;
        this.launched = tag.m_128471_("CondenseLaunched");
        this.setPurpleVariant(tag.m_128471_("CondensePurple"));
        this.flightTicks = tag.m_128451_("CondenseFlightTicks");
        // Motion is restored because a launched orb never re-aims; without it the reloaded orb
        // would have zero motion and burst at once.
        this.m_20334_(tag.m_128459_("CondenseMotionX"), tag.m_128459_("CondenseMotionY"), tag.m_128459_("CondenseMotionZ"));
        this.hitTargets.clear();
        // Reads back the string entries written by m_7380_ under the same key.
        ListTag list = tag.m_128437_("CondenseHits", 8);
        for (int i = 0; i < list.size(); ++i) {
            try {
                this.hitTargets.add(UUID.fromString(list.m_128778_(i)));
            }
            catch (IllegalArgumentException iae) {
                // Malformed UUID entries are skipped.
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.targetId != null) {
            // The target key is written only when an id exists, matching the presence check on
            // load.
            tag.m_128362_("CondenseTarget", this.targetId);
        }
        tag.m_128379_("CondenseLaunched", this.launched);
        tag.m_128379_("CondensePurple", this.isPurpleVariant());
        tag.m_128405_("CondenseFlightTicks", this.flightTicks);
        Vec3 motion = this.m_20184_();
        tag.m_128347_("CondenseMotionX", motion.f_82479_);
        tag.m_128347_("CondenseMotionY", motion.f_82480_);
        tag.m_128347_("CondenseMotionZ", motion.f_82481_);
        ListTag list = new ListTag();
        for (UUID uuid : this.hitTargets) {
            list.add(StringTag.m_129297_(uuid.toString()));
        }
        tag.m_128365_("CondenseHits", list);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        // Spawning goes through NetworkHooks.getEntitySpawningPacket.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller loops the condense animation for the whole life of the orb.
        controllers.add(new AnimationController<>(this, "condense_controller", 0, state -> state.setAndContinue(CUBE_ANIM)));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
