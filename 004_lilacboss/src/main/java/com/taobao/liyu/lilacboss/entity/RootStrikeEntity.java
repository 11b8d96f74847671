/*
 * Timed ground strike tied to a StingingOrchidEntity owner, driven on the server by an animation
 * tick derived from f_19797_. It shows a particle ring and sound during the warning phase, a leaf
 * burst one step after it, and on the strike tick hurts valid targets in a box above it and gives
 * them ENTANGLED. configure sets up a real strike with its warning. configureVisual sets up one
 * that starts at the strike tick and never hurts. Owner, damage and both flags live in synced data
 * and round-trip through the saved tag, and the progress getters turn the animation tick into
 * fractions from 0 to 1.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEffects;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public class RootStrikeEntity extends Entity {
    public static final int WARNING_TICKS = 40;
    public static final int EMERGE_TICKS = 1;
    public static final int BITE_TICKS = 1;
    public static final int PATCH_ACTIVE_TICKS = 60;
    /**
     * The strike lands when the warning ends: animation tick 40 strikes and 41 bursts leaves.
     */
    public static final int STRIKE_TICK = WARNING_TICKS;
    /**
     * The entity ends once the animation tick exceeds this.
     */
    public static final int LIFE_TICKS = 100;
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(RootStrikeEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(RootStrikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> VISUAL_ONLY = SynchedEntityData.m_135353_(RootStrikeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SKIP_WARNING = SynchedEntityData.m_135353_(RootStrikeEntity.class, EntityDataSerializers.f_135035_);
    private static final DustParticleOptions WARNING_PARTICLE = new DustParticleOptions(new Vector3f(0.46F, 1.0F, 0.34F), 1.15F);
    private static final DustParticleOptions SNAP_PARTICLE = new DustParticleOptions(new Vector3f(0.8F, 1.0F, 0.46F), 1.0F);
    private static final BlockParticleOption DIRT_PARTICLE = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152549_.m_49966_());

    public RootStrikeEntity(EntityType<? extends RootStrikeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Without a configure call, DAMAGE stays 18 and the owner stays empty, so the strike uses
     * m_269264_ and skips the empowerment check.
     */
    public void configure(StingingOrchidEntity owner, float damage) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(DAMAGE, damage);
        this.f_19804_.m_135381_(VISUAL_ONLY, false);
        this.f_19804_.m_135381_(SKIP_WARNING, false);
    }

    /**
     * VISUAL_ONLY keeps strike from running, and SKIP_WARNING moves the animation tick 40 ahead so
     * emergence starts at once. The damage is stored but never dealt.
     */
    public void configureVisual(StingingOrchidEntity owner, float damage) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(DAMAGE, damage);
        this.f_19804_.m_135381_(VISUAL_ONLY, true);
        this.f_19804_.m_135381_(SKIP_WARNING, true);
    }

    public boolean isSkippingWarning() {
        return this.f_19804_.m_135370_(SKIP_WARNING);
    }

    public float getStrikeProgress() {
        return getEmergeProgress();
    }

    public float getEmergeProgress() {
        // Example: animation tick 43 gives (43 - 40) / 6 = 0.5. Ticks of 40 or less give 0, and
        // ticks from 46 on give 1.
        return Mth.m_14036_((getAnimationTick() - WARNING_TICKS) / 6.0F, 0.0F, 1.0F);
    }

    public float getBiteProgress() {
        // Spread over 60 steps: animation tick 70 gives 0.5, and tick 100, the last before the
        // entity ends, gives 1.
        return Mth.m_14036_((getAnimationTick() - WARNING_TICKS) / (float) PATCH_ACTIVE_TICKS, 0.0F, 1.0F);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(DAMAGE, 18.0F);
        this.f_19804_.m_135372_(VISUAL_ONLY, false);
        this.f_19804_.m_135372_(SKIP_WARNING, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on a ServerLevel.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            int animationTick = getAnimationTick();
            // The ring draws at animation ticks 0 to 40, with a sound whenever f_19797_ is a
            // multiple of 10. Visual strikes skip all of it.
            if (!isSkippingWarning() && animationTick <= WARNING_TICKS) {
                emitWarningRing(serverLevel);
                if (this.f_19797_ % 10 == 0) {
                    this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11997_, SoundSource.HOSTILE, 0.7F, 0.75F);
                }
            }
            // The exact match fires once, one step after the strike; with SKIP_WARNING that is
            // f_19797_ 1.
            if (animationTick == WARNING_TICKS + 1) {
                emitLeafBurst(serverLevel);
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144185_, SoundSource.HOSTILE, 0.8F, 0.75F);
            }
            // The equality makes the strike run only once. A real strike reaches it at f_19797_
            // 40, and a visual one would at 0 but is blocked by VISUAL_ONLY.
            if (!this.f_19804_.m_135370_(VISUAL_ONLY) && animationTick == STRIKE_TICK) {
                strike(serverLevel);
            }
            // A real strike ends at f_19797_ 101 and a visual one at 61, since the visual one
            // counts from 40.
            if (animationTick > LIFE_TICKS) {
                this.m_146870_();
            }
        }
    }

    private int getAnimationTick() {
        return isSkippingWarning() ? this.f_19797_ + WARNING_TICKS : this.f_19797_;
    }

    private void emitWarningRing(ServerLevel serverLevel) {
        // Particles are drawn on even steps only.
        if (this.f_19797_ % 2 != 0) {
            return;
        }
        for (int i = 0; i < 16; i++) {
            // Sixteen evenly spaced points on a circle of radius 0.96, turned by 0.035 radians per
            // step so the ring spins. Example: point 4 at step 10 sits at about 1.571 + 0.35
            // radians.
            double angle = i * 6.2831855F / 16.0 + this.f_19797_ * 0.035;
            double x = this.m_20185_() + Math.cos(angle) * 0.96;
            double z = this.m_20189_() + Math.sin(angle) * 0.96;
            serverLevel.m_8767_(WARNING_PARTICLE, x, this.m_20186_() + 0.06, z, 1, 0.01, 0, 0.01, 0);
        }
    }

    /**
     * Small leaf burst as the roots emerge.
     */
    private void emitLeafBurst(ServerLevel serverLevel) {
        serverLevel.m_8767_(ParticleTypes.f_123749_,
                this.m_20185_(), this.m_20186_() + 0.08, this.m_20189_(),
                4, 0.45D, 0.02D, 0.45D, 0.02D);
    }

    private void strike(ServerLevel serverLevel) {
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144219_, SoundSource.HOSTILE, 1.0F, 0.75F);
        serverLevel.m_8767_(SNAP_PARTICLE, this.m_20185_(), this.m_20186_() + 0.85, this.m_20189_(), 20, 0.65, 0.45, 0.65, 0.06);
        serverLevel.m_8767_(DIRT_PARTICLE, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 8, 0.55, 0.08, 0.55, 0.04);
        // The hit box is 2 wide in x and z, centred on the entity, and reaches 3 up from its
        // position.
        AABB box = new AABB(this.m_20185_() - 1.0, this.m_20186_(), this.m_20189_() - 1.0, this.m_20185_() + 1.0, this.m_20186_() + 3.0, this.m_20189_() + 1.0);
        StingingOrchidEntity owner = getOwner(serverLevel);
        float damage = this.f_19804_.m_135370_(DAMAGE);
        // An empowered owner doubles the stored damage, so 18 becomes 36.
        if (owner != null && owner.isMirageEmpowered()) {
            damage *= 2.0F;
        }
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, box, StingingOrchidEntity::isValidCombatTarget);
        for (LivingEntity target : targets) {
            if (owner != null) {
                target.m_6469_(m_269291_().m_269333_(owner), damage);
            } else {
                target.m_6469_(m_269291_().m_269264_(), damage);
            }
            // Applied to every target, whether or not m_6469_ succeeded, with the owner as source
            // even when the owner is null.
            target.m_147207_(new MobEffectInstance(ModEffects.ENTANGLED.get(), 30, 0), owner);
        }
    }

    private StingingOrchidEntity getOwner(ServerLevel level) {
        Optional<UUID> uuid = this.f_19804_.m_135370_(OWNER_UUID);
        // Returns null when no UUID is set, when nothing with it is found in this level, or when
        // what is found is not a StingingOrchidEntity. The lookup runs on every strike.
        if (uuid.isPresent() && level.m_8791_(uuid.get()) instanceof StingingOrchidEntity boss) {
            return boss;
        }
        return null;
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        if (compound.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(compound.m_128342_("Owner")));
        }
        // Unlike Owner, the damage and both flags are read with no presence check.
        this.f_19804_.m_135381_(DAMAGE, compound.m_128457_("Damage"));
        this.f_19804_.m_135381_(VISUAL_ONLY, compound.m_128471_("VisualOnly"));
        this.f_19804_.m_135381_(SKIP_WARNING, compound.m_128471_("SkipWarning"));
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        this.f_19804_.m_135370_(OWNER_UUID).ifPresent(uuid -> compound.m_128362_("Owner", uuid));
        compound.m_128350_("Damage", this.f_19804_.m_135370_(DAMAGE));
        compound.m_128379_("VisualOnly", this.f_19804_.m_135370_(VISUAL_ONLY));
        compound.m_128379_("SkipWarning", this.f_19804_.m_135370_(SKIP_WARNING));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }
}
