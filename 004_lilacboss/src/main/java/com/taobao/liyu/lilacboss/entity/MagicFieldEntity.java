/*
 * Provides a floating boss field whose type and colour live in synced entity data, so both the
 * GeckoLib animation and the dust colour can read them. createPurple builds a stationary field
 * with a colour and a life limit, and createMagenta builds one that follows its owner with no
 * limit. Each server tick looks up the owning HuayueBossEntity by UUID and discards the field if
 * that boss is missing or dead. After a charge-up, a purple field asks the owner to apply damage
 * at its centre every 10 ticks and sprays dust over its disc, while a magenta field is moved onto
 * the owner. The type, colour, life counters and owner UUID are all saved to NBT.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEntities;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MagicFieldEntity extends Entity implements GeoEntity {

    public static final int TYPE_PURPLE = 1; // 紫色静止领域
    public static final int TYPE_MAGENTA = 2; // 品红色真幻有我术

    /**
     * Used only for particle placement; the damage area is left to the owner's
     * applyPurpleFieldDamage, which gets just the centre and colour.
     */
    private static final double PURPLE_FIELD_RADIUS = 5.0;
    /**
     * With 40 charge ticks and a 10-tick interval, damage falls at lifeTicks 50, 60, 70 and so on;
     * at 40 the check fails because lifeTicks must exceed the charge time.
     */
    private static final int PURPLE_CHARGE_TICKS = 40;
    private static final int PURPLE_DAMAGE_INTERVAL_TICKS = 10;

    private static final EntityDataAccessor<Integer> DATA_FIELD_TYPE = SynchedEntityData.m_135353_(MagicFieldEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_FIELD_COLOR = SynchedEntityData.m_135353_(MagicFieldEntity.class, EntityDataSerializers.f_135028_);
    private static final RawAnimation PURPLE_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.purple_field");
    private static final RawAnimation MAGENTA_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.magenta_field");
    /**
     * The colour codes 1, 3, 4 and 5 pick black, white, cyan and wither dust in getFieldDust; 2
     * and any other value give purple.
     */
    private static final DustParticleOptions BLACK_DUST = new DustParticleOptions(new Vector3f(0.05f, 0.02f, 0.08f), 1.15f);
    private static final DustParticleOptions PURPLE_DUST = new DustParticleOptions(new Vector3f(0.45f, 0.05f, 1.0f), 1.15f);
    private static final DustParticleOptions WHITE_DUST = new DustParticleOptions(new Vector3f(0.95f, 0.95f, 1.0f), 1.15f);
    private static final DustParticleOptions CYAN_DUST = new DustParticleOptions(new Vector3f(0.0f, 0.85f, 0.9f), 1.15f);
    private static final DustParticleOptions WITHER_DUST = new DustParticleOptions(new Vector3f(0.35f, 0.42f, 0.3f), 1.15f);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Zero means no life limit; createMagenta never sets it, so a magenta field ends only when its
     * owner is gone or dead.
     */
    private int maxLifeTicks;
    private int lifeTicks;
    /**
     * Starts at -1, which no field type uses, so the first animation pass always resets the
     * controller.
     */
    private int lastAnimatedFieldType = -1;

    /**
     * A null owner makes getOwnerBoss return null, so the field discards itself on its next server
     * tick.
     */
    @Nullable
    private UUID ownerId;

    public MagicFieldEntity(EntityType<? extends MagicFieldEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public static MagicFieldEntity createPurple(Level level, HuayueBossEntity owner, Vec3 center, int lifeTicks, int color) {
        MagicFieldEntity field = new MagicFieldEntity(ModEntities.MAGIC_FIELD.get(), level);
        field.setFieldType(TYPE_PURPLE);
        field.setFieldColor(color);
        field.ownerId = owner.m_20148_();
        field.maxLifeTicks = lifeTicks;
        // The 0.04 lift places the field just above the given centre; createMagenta uses the same
        // offset from the owner's feet.
        field.m_6034_(center.f_82479_, center.f_82480_ + 0.04, center.f_82481_);
        return field;
    }

    /**
     * No colour is set, so the synced default of 2 remains; colour only matters to purple
     * particles and damage.
     */
    public static MagicFieldEntity createMagenta(Level level, HuayueBossEntity owner) {
        MagicFieldEntity field = new MagicFieldEntity(ModEntities.MAGIC_FIELD.get(), level);
        field.setFieldType(TYPE_MAGENTA);
        field.ownerId = owner.m_20148_();
        field.m_6034_(owner.m_20185_(), owner.m_20186_() + 0.04, owner.m_20189_());
        return field;
    }

    @Override
    protected void m_8097_() {
        // The defaults are purple type and colour 2, which getFieldDust maps to purple dust.
        f_19804_.m_135372_(DATA_FIELD_TYPE, TYPE_PURPLE);
        f_19804_.m_135372_(DATA_FIELD_COLOR, 2);
    }

    public int getFieldType() {
        return f_19804_.m_135370_(DATA_FIELD_TYPE);
    }

    private void setFieldType(int fieldType) {
        f_19804_.m_135381_(DATA_FIELD_TYPE, fieldType);
    }

    public int getFieldColor() {
        return f_19804_.m_135370_(DATA_FIELD_COLOR);
    }

    private void setFieldColor(int color) {
        f_19804_.m_135381_(DATA_FIELD_COLOR, color);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All life counting, owner checks, damage and particles happen only when this check is
        // false.
        if (m_9236_().m_5776_()) return;

        lifeTicks++;

        // 紫色魔法领域本体是静止的，由 GeckoLib 动画控制展开/收缩
        HuayueBossEntity owner = getOwnerBoss();

        // The owner is resolved by UUID every tick, so an unloaded, removed or dead boss ends the
        // field at once, before the life limit is checked.
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        int fieldType = getFieldType();
        if (fieldType == TYPE_MAGENTA) {
            // The magenta field is moved onto the owner every tick instead of moving itself.
            m_6034_(owner.m_20185_(), owner.m_20186_() + 0.04, owner.m_20189_());
        } else if (fieldType == TYPE_PURPLE && lifeTicks > PURPLE_CHARGE_TICKS && (lifeTicks - PURPLE_CHARGE_TICKS) % PURPLE_DAMAGE_INTERVAL_TICKS == 0) {
            owner.applyPurpleFieldDamage(m_20182_(), getFieldColor());
        }
        if (fieldType == TYPE_PURPLE) {
            spawnPurpleFieldParticles();
        }

        // This is checked after the damage step, so on a tick that reaches the limit the field
        // still deals damage if it is due, then disappears.
        if (maxLifeTicks > 0 && lifeTicks >= maxLifeTicks) {
            m_146870_();
        }
    }

    private DustParticleOptions getFieldDust() {
        return switch (getFieldColor()) {
            case 1 -> BLACK_DUST;
            case 3 -> WHITE_DUST;
            case 4 -> CYAN_DUST;
            case 5 -> WITHER_DUST;
            default -> PURPLE_DUST;
        };
    }

    private void spawnPurpleFieldParticles() {
        // Particles are sent every fourth life tick, and only on a ServerLevel.
        if (lifeTicks % 4 != 0 || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        DustParticleOptions dust = getFieldDust();
        for (int i = 0; i < 32; i++) {
            // The square root of a uniform value spreads points evenly over the disc's area;
            // without it they would bunch near the centre. Heights range from 0.15 to 1.95 above
            // the field.
            double angle = f_19796_.m_188500_() * 6.2831855F;
            double distance = Math.sqrt(f_19796_.m_188500_()) * PURPLE_FIELD_RADIUS;
            serverLevel.m_8767_(
                    dust,
                    m_20185_() + Math.cos(angle) * distance,
                    m_20186_() + 0.15 + f_19796_.m_188500_() * 1.8,
                    m_20189_() + Math.sin(angle) * distance,
                    1,
                    0.0,
                    0.04,
                    0.0,
                    0.0
            );
        }

        // The 72 rim points sit 5 degrees apart and turn 0.04 rad per tick, so the rim advances
        // 0.16 rad between bursts.
        double spin = lifeTicks * 0.04;
        int rim = 72;
        for (int i = 0; i < rim; i++) {
            double angle = 6.2831855F * i / rim + spin;
            serverLevel.m_8767_(
                    dust,
                    m_20185_() + Math.cos(angle) * PURPLE_FIELD_RADIUS,
                    m_20186_() + 0.12,
                    m_20189_() + Math.sin(angle) * PURPLE_FIELD_RADIUS,
                    1,
                    0.0,
                    0.0,
                    0.0,
                    0.0
            );
        }
    }

    @Nullable
    private HuayueBossEntity getOwnerBoss() {
        if (ownerId == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity owner = serverLevel.m_8791_(ownerId);
        // A UUID that resolves to an entity of another class counts as no owner, so the field is
        // discarded.
        return owner instanceof HuayueBossEntity boss ? boss : null;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        setFieldType(tag.m_128451_("FieldType"));
        // A missing FieldColor key falls back to 2, the same value as the synced default.
        setFieldColor(tag.m_128441_("FieldColor") ? tag.m_128451_("FieldColor") : 2);
        maxLifeTicks = tag.m_128451_("MaxLifeTicks");
        lifeTicks = tag.m_128451_("LifeTicks");
        // Without an Owner key the field has no owner and is discarded on its first server tick.
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("FieldType", getFieldType());
        tag.m_128405_("FieldColor", getFieldColor());
        tag.m_128405_("MaxLifeTicks", maxLifeTicks);
        tag.m_128405_("LifeTicks", lifeTicks);
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main_controller", 0, state -> {
            int fieldType = getFieldType();
            // When the synced type differs from the one last played, for example a field first
            // read with the default purple type and later as magenta, the controller is reset so
            // the new loop starts from its beginning.
            if (fieldType != lastAnimatedFieldType) {
                state.getController().forceAnimationReset();
                lastAnimatedFieldType = fieldType;
            }
            state.setAnimation(fieldType == TYPE_MAGENTA ? MAGENTA_ANIM : PURPLE_ANIM);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    @Override
    public double getBoneResetTime() {
        // Zero reset time makes bones return to their rest pose at once instead of easing back.
        return 0.0;
    }
}
