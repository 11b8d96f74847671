/*
 * Short-lived, gravity-free effect entity that exists for 200 server ticks and, from tick 60 up to
 * tick 160, pulls nearby living entities toward a point one block above itself. It cannot be hurt,
 * picked or pushed, and it always plays a looping appear animation. An owner may be recorded by
 * UUID and resolved on the server. The tick counter is saved to NBT so a reloaded entity resumes
 * at the same phase.
 */
package com.taobao.liyu.lilacboss.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class StarrySkyEntity extends Entity implements GeoEntity {

    private static final int LIFETIME_TICKS = 200;
    /**
     * Pulling covers ticks 60 to 159, which is 100 ticks.
     */
    private static final int PULL_START_TICK = 60;
    private static final int PULL_END_TICK = 160;
    private static final double PULL_RADIUS = 5.0D;
    private static final double PULL_MIN_SPEED = 0.45D;
    /**
     * Pull speed grows linearly with distance, so entities farther out are pulled harder.
     */
    private static final double PULL_SPEED_PER_BLOCK = 0.12D;
    private static final double PULL_STOP_DISTANCE = 0.8D;
    private static final RawAnimation APPEAR_ANIM = RawAnimation.begin().thenLoop("animation.starry_sky.appear");
    private static final String MAIN_CONTROLLER = "main_controller";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    @Nullable
    private UUID ownerId;
    private int lifeTicks;

    public StarrySkyEntity(EntityType<? extends StarrySkyEntity> entityType, Level level) {
        super(entityType, level);
        // With no physics and no gravity, the entity stays where it was spawned.
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
    }

    public void setOwner(@Nullable LivingEntity owner) {
        // Only the UUID is kept; the entity is looked up again on each `getOwner` call.
        this.ownerId = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        // Returns null on the client, when no owner is set, or when the UUID resolves to nothing
        // living.
        if (this.ownerId != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_8791_(this.ownerId) instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Lifetime and pulling are server-only, and clients only animate.
        if (this.m_9236_().f_46443_) {
            return;
        }

        this.lifeTicks++;
        // Removed once the counter reaches 200, before any pull on that tick.
        if (this.lifeTicks >= LIFETIME_TICKS) {
            this.m_146870_();
            return;
        }

        if (this.lifeTicks >= PULL_START_TICK && this.lifeTicks < PULL_END_TICK) {
            pullNearbyEntities();
        }
    }

    private void pullNearbyEntities() {
        // The box reaches 5 blocks sideways and 9 vertically, but the distance check below still
        // limits pulls to a 5-block sphere.
        AABB box = this.m_20191_().m_82377_(PULL_RADIUS, PULL_RADIUS + 4.0D, PULL_RADIUS);
        Vec3 center = this.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
        for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, box, this::canPull)) {
            // Measures from the entity's mid-height so tall and short entities are aimed at the
            // same point.
            Vec3 entityCenter = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
            Vec3 toCenter = center.m_82546_(entityCenter);
            double distance = toCenter.m_82553_();
            // Entities closer than 0.8 blocks are left alone.
            if (distance < PULL_STOP_DISTANCE || distance > PULL_RADIUS) {
                continue;
            }
            // Example: at 5 blocks, 0.45 + 5 × 0.12 = 1.05; at 1 block, 0.57.
            double speed = PULL_MIN_SPEED + distance * PULL_SPEED_PER_BLOCK;
            Vec3 direction = toCenter.m_82541_();
            // Vertical speed is clamped to ±0.35. For a direction y of 0.5 at speed 1.05, 0.525
            // becomes 0.35, so entities are dragged mostly sideways.
            double pullY = Mth.m_14008_(direction.f_82480_ * speed, -0.35D, 0.35D);
            // Replaces the entity's velocity rather than adding to it, so its own movement is
            // overridden each tick.
            entity.m_20334_(direction.f_82479_ * speed, pullY, direction.f_82481_ * speed);
            // Marks the velocity to be sent to clients, and fall distance is cleared so being
            // dragged does not build up fall damage.
            entity.f_19864_ = true;
            entity.f_19789_ = 0.0F;
        }
    }

    /**
     * Skips `HuayueBossEntity`, creative and spectator players, and dead entities.
     */
    private boolean canPull(LivingEntity entity) {
        if (entity instanceof HuayueBossEntity) {
            return false;
        }
        if (entity instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        return entity.m_6084_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * Renders at any distance.
     */
    @Override
    public boolean m_6783_(double distance) {
        return true;
    }

    /**
     * The culling box is grown by the pull radius so the effect isn't culled while its visuals
     * extend past the hitbox.
     */
    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82400_(PULL_RADIUS);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerId != null) {
            tag.m_128362_("Owner", this.ownerId);
        }
        tag.m_128405_("LifeTicks", this.lifeTicks);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        // A missing key reads as 0, which restarts the lifetime.
        this.lifeTicks = tag.m_128451_("LifeTicks");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller keeps the appear animation looping for the entity's whole life.
        controllers.add(new AnimationController<>(this, MAIN_CONTROLLER, 0,
                state -> state.setAndContinue(APPEAR_ANIM)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    public double getBoneResetTime() {
        return 0.0D;
    }

}
