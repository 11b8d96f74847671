/*
 * A visual shield entity tied to a HuayueBossEntity owner, driven by a synced animation byte that
 * moves from spawn to spin to break. On the server it moves to spin after 20 ticks, rides the
 * boss, and starts breaking when the owner is missing, not a HuayueBossEntity, fails m_6084_, or
 * reports no active shield. External calls to onShieldBroken play one note per broken layer, and
 * layer 6 or higher starts breaking. Once breaking, it waits 40 ticks for the break animation and
 * then removes itself. On the client, the GeckoLib predicate plays whichever animation the synced
 * byte names.
 */
package com.taobao.liyu.lilacboss.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EclipseShieldEntity
        extends Entity
        implements GeoEntity {
    /**
     * Synced so client animation follows the state the server sets.
     */
    private static final EntityDataAccessor<Byte> DATA_ANIMATION = SynchedEntityData.m_135353_(EclipseShieldEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Owner UUID is synced, but getOwner resolves it only on the server.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER_ID = SynchedEntityData.m_135353_(EclipseShieldEntity.class, EntityDataSerializers.f_135041_);
    /**
     * DATA_ANIMATION values: 0 spawn, 1 spin loop, 2 break.
     */
    private static final int ANIM_SPAWN = 0;
    private static final int ANIM_SPIN = 1;
    private static final int ANIM_BREAK = 2;
    public static final double HEIGHT_OFFSET = 1.0;
    private static final int SPAWN_ANIM_TICKS = 20;
    private static final int BREAK_ANIM_TICKS = 40;
    private static final int MAX_BREAK_COUNT = 7;
    /**
     * One pitch per layer index 0 to 6; playNote clamps indexes into this range.
     */
    private static final float[] NOTE_PITCHES = new float[]{0.7071f, 0.7937f, 0.8909f, 0.9439f, 1.0595f, 1.1892f, 1.3348f};
    private static final RawAnimation SPAWN_ANIM = RawAnimation.begin().thenPlay("animation.eclipse_shield.spawn");
    private static final RawAnimation SPIN_ANIM = RawAnimation.begin().thenLoop("animation.eclipse_shield.spin");
    private static final RawAnimation BREAK_ANIM = RawAnimation.begin().thenPlay("animation.eclipse_shield.break");
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side only and not saved: m_7378_ and m_7380_ are empty, so breaking, the tick counter
     * and the owner id are not written by this class.
     */
    private boolean breaking;
    private int breakAnimTicks;
    /**
     * Starts at −1 so the first predicate call always sees a change and resets the controller.
     */
    private int lastControllerAnim = -1;

    public EclipseShieldEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
        this.m_20331_(true);
    }

    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ANIMATION, (byte)ANIM_SPAWN);
        this.f_19804_.m_135372_(DATA_OWNER_ID, Optional.empty());
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.f_19804_.m_135381_(DATA_OWNER_ID, owner == null ? Optional.empty() : Optional.of(owner.m_20148_()));
    }

    @Nullable
    public LivingEntity getOwner() {
        Optional<UUID> owner = this.f_19804_.m_135370_(DATA_OWNER_ID);
        // On the client this always returns null, so owner-based checks belong in server-only
        // code.
        if (owner.isEmpty() || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(owner.get());
        if (entity instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    public int getAnimationState() {
        return this.f_19804_.m_135370_(DATA_ANIMATION);
    }

    public boolean isBreaking() {
        return this.breaking;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Once breaking starts, owner checks stop and the shield waits BREAK_ANIM_TICKS ticks for
        // the break animation before m_146870_.
        if (this.breaking) {
            // The break counter runs instead of all owner checks, so a break cannot be cancelled.
            ++this.breakAnimTicks;
            if (this.breakAnimTicks >= BREAK_ANIM_TICKS) {
                this.m_146870_();
            }
            return;
        }
        // After SPAWN_ANIM_TICKS ticks, the state moves from spawn to the spin loop.
        if (this.getAnimationState() == ANIM_SPAWN && this.f_19797_ >= SPAWN_ANIM_TICKS) {
            this.f_19804_.m_135381_(DATA_ANIMATION, (byte)ANIM_SPIN);
        }
        LivingEntity owner = this.getOwner();
        // An owner that is missing, unloaded, or not a HuayueBossEntity makes the shield break.
        if (!(owner instanceof HuayueBossEntity boss)) {
            this.forceBreak();
            return;
        }
        if (!boss.m_6084_() || !boss.isShieldActive()) {
            this.forceBreak();
            return;
        }
        // Re-mounts with force whenever the shield is not riding this boss, keeping it attached
        // after any dismount.
        if (!this.m_20159_() || this.m_20202_() != boss) {
            this.m_7998_(boss, true);
        }
    }

    public void onShieldBroken(int brokenLayer) {
        // Ignored once breaking, so late layer reports add no extra notes.
        if (this.breaking) {
            return;
        }
        // Layers 0 to 5 each play their own pitch; 6 or higher breaks the shield, which plays
        // pitch 6. For example, layer 2 plays pitch index 2, and layer 9 breaks.
        if (brokenLayer >= 6) {
            this.startBreaking();
        } else {
            this.playNote(brokenLayer);
        }
    }

    public void forceBreak() {
        if (this.breaking) {
            return;
        }
        this.startBreaking();
    }

    private void startBreaking() {
        this.breaking = true;
        this.breakAnimTicks = 0;
        this.f_19804_.m_135381_(DATA_ANIMATION, (byte)ANIM_BREAK);
        // m_8127_ is called when breaking starts, before the break note.
        this.m_8127_();
        this.playNote(6);
    }

    private void playNote(int index) {
        // Clamping to 0 to 6 keeps negative or oversized layer values inside the pitch table.
        int clamped = Mth.m_14045_(index, 0, NOTE_PITCHES.length - 1);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_12214_.m_203334_(), SoundSource.HOSTILE, 1.0f, NOTE_PITCHES[clamped]);
        }
    }

    public boolean m_6087_() {
        // Always false.
        return false;
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<EclipseShieldEntity>(this, "main_controller", 0, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<EclipseShieldEntity> state) {
        int anim = this.getAnimationState();
        // Resetting the controller on each state change makes the spawn and break animations
        // restart from their beginning.
        if (anim != this.lastControllerAnim) {
            state.getController().forceAnimationReset();
            this.lastControllerAnim = anim;
        }
        return switch (anim) {
            // Any value other than ANIM_SPAWN or ANIM_BREAK shows the spin loop.
            default -> state.setAndContinue(SPIN_ANIM);
            case ANIM_SPAWN -> state.setAndContinue(SPAWN_ANIM);
            case ANIM_BREAK -> state.setAndContinue(BREAK_ANIM);
        };
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
