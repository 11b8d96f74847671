package com.taobao.liyu.lilacboss.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    /**
     * Each accessor is registered against this class once, at class load. The values live in the
     * entity's synced data, so stage, animation and flags set on the server reach the client.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_STAGE_TWO_SKIN = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_READY = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_FIGHTING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);

    // The vanilla LivingEntity health synced-data accessor (DATA_HEALTH_ID), resolved reflectively;
    // null when it cannot be found.
    private static final EntityDataAccessor<Float> VANILLA_HEALTH_DATA_KEY = findVanillaHealthDataKey();

    /**
     * Runs once during static initialization, so every failure is swallowed here. An exception
     * escaping would leave the whole entity class unusable. When both lookups fail it returns null
     * rather than throwing.
     */
    @SuppressWarnings("unchecked")
    private static EntityDataAccessor<Float> findVanillaHealthDataKey() {
        // First preference: look the field up by name through ObfuscationReflectionHelper.
        try {
            // The field is static, so it is read with a null receiver.
            Field f = ObfuscationReflectionHelper.findField(LivingEntity.class, "DATA_HEALTH_ID");
            f.setAccessible(true);
            return (EntityDataAccessor<Float>) f.get(null);
        } catch (Throwable ignored) {}

        // Fallback: the first static accessor in LivingEntity that uses the float serializer.
        try {
            // Only static fields whose declared type is an accessor are read, again with a null
            // receiver. The first one whose serializer is f_135029_, in the order
            // getDeclaredFields returns them, is the one taken.
            for (Field f : LivingEntity.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                if (!EntityDataAccessor.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                Object obj = f.get(null);
                if (obj instanceof EntityDataAccessor<?> acc && acc.m_135016_() == EntityDataSerializers.f_135029_) {
                    return (EntityDataAccessor<Float>) acc;
                }
            }
        } catch (Throwable ignored) {}
        // This message and the null return are the only sign of failure; nothing is thrown.
        System.err.println("[LilacBoss] Failed to reflect LivingEntity.DATA_HEALTH_ID. True damage layer 3 disabled.");
        return null;
    }

    // Per-class cache of reflected health fields.
    private static final Map<Class<?>, List<HealthFieldHandle>> HEALTH_FIELD_CACHE = new ConcurrentHashMap<>();
    private static final double HEALTH_PROBE_DELTA = 1.0;

    /**
     * Wraps one reflected numeric health field and converts between its type and double. Fields
     * typed double or int get their own accessors, and any other type is read and written as
     * float.
     */
    private static final class HealthFieldHandle {
        final Field field;
        final Class<?> type;
        final double slope;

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
            if (type == double.class || type == Double.class) {
                field.setDouble(target, value);
            } else if (type == int.class || type == Integer.class) {
                // Int fields are rounded, not truncated: writing 12.6 stores 13, and writing 12.4
                // stores 12.
                field.setInt(target, (int) Math.round(value));
            } else {
                field.setFloat(target, (float) value);
            }
        }

        /**
         * How far a read-back may differ from the written value and still count as equal. Rounding
         * into an int can move a value by up to 0.5, hence 0.51. Float and double fields only lose
         * precision, hence 0.01.
         */
        double tolerance() {
            return (type == int.class || type == Integer.class) ? 0.51 : 0.01;
        }
    }

    /**
     * Vanilla's {@code LivingEntity.lastHurt} field, resolved reflectively under its
     * deobfuscated or SRG name; null when neither is found.
     */
    private static final Field LAST_HURT_FIELD = findLastHurtField();

    /**
     * Tries the two names in order and returns the first that resolves, or null when neither does.
     */
    private static Field findLastHurtField() {
        for (String name : new String[]{"lastHurt", "f_20916_"}) {
            try {
                Field f = LivingEntity.class.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Does nothing when the field was not found or the write fails. Zeroing it means the previous
     * hit's amount no longer counts against the next hit while the target is still in its hurt
     * cooldown.
     */
    private static void clearLastHurt(LivingEntity target) {
        if (LAST_HURT_FIELD == null) return;
        try { LAST_HURT_FIELD.setFloat(target, 0f); } catch (Throwable ignored) {}
    }

    /**
     * Skill ids are compared as plain ints, so each must be unique. 11 to 13 are unused, and 17 is
     * taken by SKILL_SHIELD further down.
     */
    private static final int SKILL_NONE = 0;
    private static final int SKILL_SWING = 1;
    private static final int SKILL_GUARD = 2;
    private static final int SKILL_YELLOW_LASER = 3;
    private static final int SKILL_PURPLE_FIELD = 4;
    private static final int SKILL_PRAYER = 5;
    private static final int SKILL_MAGENTA_FIELD_CAST = 6;
    private static final int SKILL_BLINK = 7;
    private static final int SKILL_SPAWN = 8;
    private static final int SKILL_DEATH = 9;
    private static final int SKILL_CLONE = 10;
    private static final int SKILL_SPIN_SLASH = 14;
    private static final int SKILL_LEAP_SLAM = 15;
    private static final int SKILL_STARFALL = 16;
    private static final int SKILL_CONDENSE = 18;
    private static final int SKILL_NOTE_BEAM = 19;
    private static final int SKILL_SWORD_UP_HOLD = 20;
    private static final int SKILL_SWORD_WAVE = 21;
    private static final int SKILL_HEAD_TILT_LEFT = 22;
    private static final int SKILL_HEAD_TILT_RIGHT = 23;

    private static final double CREATIVE_REACTION_RANGE = 5.0D;
    private static final double CREATIVE_REACTION_HEIGHT_TOLERANCE = 1.0D;
    private static final int CREATIVE_FACE_TICKS = 12;
    private static final int CREATIVE_TILT_TICKS = 40;
    /**
     * The same 600 as STAGE_ONE_MAX_HEALTH.
     */
    private static final double DEFAULT_MAX_HEALTH = 600.0D;
    private static final double DEFAULT_ARMOR = 10.0D;
    private static final double DEFAULT_ARMOR_TOUGHNESS = 4.0D;
    private static final double DEFAULT_MOVEMENT_SPEED = 0.30D;
    private static final double DEFAULT_ATTACK_DAMAGE = 25.0D;
    private static final double DEFAULT_FOLLOW_RANGE = 70.0D;
    private static final double DEFAULT_STAGE_TWO_MOVEMENT_SPEED = 0.32D;
    private static final float THRUST_DAMAGE_VALUE = 15.0F;
    private static final float SPIN_SLASH_DAMAGE_VALUE = 10.0F;
    private static final float LEAP_SLAM_DAMAGE_VALUE = 15.0F;
    private static final float YELLOW_ARROW_DAMAGE_VALUE = 15.0F;
    private static final float PURPLE_FIELD_DAMAGE_VALUE = 20.0F;
    private static final float NOTE_BEAM_DAMAGE_VALUE = 15.0F;
    private static final float CONDENSE_PURPLE_DAMAGE_VALUE = 25.0F;
    private static final double MAGENTA_FIELD_DAMAGE_RATIO_VALUE = 0.05D;
    private static final double YELLOW_ARROW_PROJECTILE_SPEED_VALUE = 0.8D;
    private static final double CLONE_MAX_HEALTH_VALUE = 20.0D;
    private static final int CLONE_COUNT_VALUE = 6;
    private static final int CLONE_MAX_ALIVE_VALUE = 6;
    private static final int CLONE_COOLDOWN_TICKS_VALUE = 600;

    public static final float BLADE_AURA_BASE_DAMAGE = 15.0F;

    public static final double CONDENSE_ORB_FLY_SPEED = 0.4D;

    private static final int STAGE_ONE = 1;
    private static final int STAGE_TWO = 2;
    /**
     * Stage two begins at 300, the same value as STAGE_TWO_MAX_HEALTH. The shield thresholds of
     * 500 and 400 both lie between this and the stage-one maximum of 600.
     */
    private static final double STAGE_TWO_TRIGGER_HEALTH = 300.0D;
    private static final double STAGE_ONE_MAX_HEALTH = 600.0D;
    private static final double STAGE_TWO_MAX_HEALTH = 300.0D;
    private static final double MELEE_RANGE = 5.0D;
    private static final double MELEE_DESIRED_RANGE = 2.5D;
    private static final double SWORD_SKILL_MAX_RANGE = 15.0D;
    private static final double SWORD_LANDING_BOSS_EXCLUSION = 5.0D;
    private static final double REACTIVE_GUARD_RANGE = 7.0D;
    private static final double SWING_LOCK_RANGE = 7.0D;
    private static final double RANGED_STRAFE_RANGE = 50.0D;
    private static final int RANGED_STRAFE_DIRECTION_TICKS = 20;
    private static final float RANGED_STRAFE_SWITCH_CHANCE = 0.3F;
    private static final int SKILL_GAP_TICKS = 40;
    private static final double STAGE_ONE_TELEPORT_RANGE = 66.0D;
    private static final double STAGE_TWO_TELEPORT_RANGE = 66.0D;
    private static final int STAGE_ONE_HITS_PER_TELEPORT = 5;
    private static final int TELEGRAPH_DURATION_TICKS = 40;
    private static final int TELEGRAPH_SEGMENTS_PER_GROUP = 2;
    private static final double TELEGRAPH_RING_RADIUS = 1.0D;
    private static final double TELEGRAPH_BEAM_FAN_DEGREES = 18.0D;
    private static final float[][] TELEGRAPH_COLORS = {
            {1.0F, 0.85F, 0.3F},
            {1.0F, 0.85F, 0.3F}
    };

    private static final double TELEGRAPH_Y_OFFSET = 0.6D;
    private static final int TELEGRAPH_RING_RESPAWN_TICKS = 2;
    private static final int TELEGRAPH_BEAM_RESPAWN_TICKS = 4;
    private static final float TELEGRAPH_BOSS_RING_WIDTH = 1.0F;
    private static final float TELEGRAPH_DEST_RING_WIDTH = 1.0F;
    private static final float TELEGRAPH_BEAM_WIDTH = 2.4F;
    private static final int TELEGRAPH_BEAM_TRAVEL_TICKS = 40;
    private static final int CLONE_CAST_TICKS = 40;
    private static final double CLONE_SPAWN_RADIUS = 10.0D;
    private static final double PURPLE_FIELD_RADIUS = 5.0D;
    private static final int PURPLE_FIELD_CHARGE_TICKS = 40;
    private static final int PURPLE_FIELD_ACTIVE_TICKS = 200;
    /**
     * 40 charge ticks plus 200 active ticks gives 240 ticks, which is 12 seconds at 20 ticks per
     * second.
     */
    private static final int PURPLE_FIELD_TOTAL_TICKS = PURPLE_FIELD_CHARGE_TICKS + PURPLE_FIELD_ACTIVE_TICKS;
    private static final int SWING_DURATION_TICKS = 20;
    /**
     * The hit lands halfway through the 20-tick swing.
     */
    private static final int SWING_HIT_TICK = 10;
    private static final int SWING_COOLDOWN_TICKS = 0;
    private static final int GUARD_DURATION_TICKS = 30;
    private static final int YELLOW_LASER_ORB_COUNT = 5;
    private static final int YELLOW_LASER_SUMMON_TICKS = 40;
    private static final int YELLOW_LASER_ORB_INTERVAL_TICKS = 20;
    private static final int YELLOW_LASER_DURATION_TICKS = 40;
    private static final int YELLOW_LASER_COOLDOWN_TICKS = 50;
    private static final int CONDENSE_RANGED_ATTACK_CHANCE = 60;
    private static final double YELLOW_LASER_FAN_BACK_OFFSET = 0.8D;
    private static final double YELLOW_LASER_FAN_HEIGHT = 0.9D;
    private static final double YELLOW_LASER_FAN_ANGLE_DEGREES = 15.0D;
    private static final double YELLOW_LASER_FAN_SPREAD = 0.08D;
    /**
     * A permutation of the orb indices 0 to 4: index 2 first, then 1 and 3, then 0 and 4. It must
     * list every index below YELLOW_LASER_ORB_COUNT exactly once.
     */
    private static final int[] YELLOW_LASER_LAUNCH_ORDER = {2, 1, 3, 0, 4};
    /**
     * Laser types are numbered 1 to LASER_TYPE_COUNT, which leaves 0 unused.
     */
    private static final int LASER_RED = 1;
    private static final int LASER_YELLOW = 2;
    private static final int LASER_GREEN = 3;
    private static final int LASER_BLUE = 4;
    private static final int LASER_PINK = 5;
    private static final int LASER_TYPE_COUNT = 5;
    /**
     * Public field ids numbered 1 to FIELD_TYPE_COUNT, which leaves 0 unused.
     */
    public static final int FIELD_BLACK = 1;
    public static final int FIELD_PURPLE = 2;
    public static final int FIELD_WHITE = 3;
    public static final int FIELD_CYAN = 4;
    public static final int FIELD_WITHER = 5;
    private static final int FIELD_TYPE_COUNT = 5;
    private static final int EFFECT_DURATION_TICKS = 400;
    private static final int NOTE_BEAM_RANGED_ATTACK_CHANCE = 40;
    private static final double NOTE_BEAM_RANGE = 80.0D;
    private static final int NOTE_BEAM_DURATION_TICKS = 40;
    private static final int NOTE_BEAM_TRAVEL_TICKS = 20;
    private static final double NOTE_BEAM_HIT_RADIUS = 1.5D;
    private static final float NOTE_BEAM_DAMAGE = 15.0F;
    private static final int CLONE_LIFETIME_TICKS = 200;
    private static final int PRAYER_CAST_TICKS = 100;
    private static final double PRAYER_FIELD_RADIUS = 5.0D;
    private static final float PRAYER_FIELD_BAND_WIDTH = 1.5F;
    private static final double PRAYER_FIELD_PUSH_SPEED = 0.45D;
    private static final int PRAYER_FIELD_RING_RESPAWN_TICKS = 2;
    private static final float[][] PRAYER_FIELD_COLORS = {
            {0.75F, 0.35F, 1.0F},
            {0.55F, 0.25F, 0.95F}
    };
    private static final int MAGENTA_FIELD_CAST_TICKS = 40;
    private static final float CAST_FACE_TURN_DEGREES = 360.0F;
    /**
     * Compared against a squared horizontal distance, so 0.25 corresponds to 0.5 blocks.
     */
    private static final double SAME_SPOT_HORIZONTAL_SQR = 0.25D;
    private static final double MAGENTA_FIELD_RADIUS = 5.0D;
    private static final int FINAL_STAND_TICKS = 600;
    /**
     * Each pair of weights sums to 100: spin 40 against swing 60 at close range, and sword wave 40
     * against sword-up hold 60.
     */
    private static final int CLOSE_RANGE_SPIN_WEIGHT = 40;
    private static final int CLOSE_RANGE_SWING_WEIGHT = 60;
    private static final int SWORD_WAVE_WEIGHT = 40;
    private static final int SWORD_UP_HOLD_WEIGHT = 60;
    /**
     * Within the 30-tick spin slash, the spin starts at tick 9 and hits land from tick 12 through
     * tick 18.
     */
    private static final int SPIN_SLASH_DURATION_TICKS = 30;
    private static final int SPIN_SLASH_SPIN_START_TICK = 9;
    private static final int SPIN_SLASH_HIT_START_TICK = 12;
    private static final int SPIN_SLASH_HIT_END_TICK = 18;
    private static final double SPIN_SLASH_AOE_RADIUS = 3.5D;
    private static final double SPIN_SLASH_KNOCKBACK = 0.5D;
    private static final int SPIN_SLASH_AURA_COUNT = 4;
    /**
     * Within the 40-tick leap slam, the leap starts at tick 8, landing is at tick 20, and hits end
     * at tick 24.
     */
    private static final int LEAP_SLAM_DURATION_TICKS = 40;
    private static final int LEAP_SLAM_LEAP_START_TICK = 8;
    private static final int LEAP_SLAM_LAND_TICK = 20;
    private static final int LEAP_SLAM_HIT_END_TICK = 24;
    private static final double LEAP_SLAM_JUMP_SPEED = 0.55D;
    private static final double LEAP_SLAM_AOE_RADIUS = 3.0D;
    private static final double LEAP_SLAM_KNOCKBACK = 0.7D;
    private static final double LEAP_SLAM_DAMAGE_REDUCTION = 0.5D;
    private static final double LEAP_SLAM_FIXED_DISTANCE = 15.0D;
    private static final float BLADE_AURA_SPEED = 1.2F;
    private static final int SWORD_UP_HOLD_DURATION_TICKS = 50;
    private static final int SWORD_UP_HOLD_FIRST_LAUNCH_OFFSET = 10;
    private static final int SWORD_UP_HOLD_ORB_INTERVAL_TICKS = 10;
    private static final int SWORD_WAVE_DURATION_TICKS = 60;
    private static final int SWORD_WAVE_INTERVAL_TICKS = 12;
    private static final boolean REACTIVE_GUARD_ENABLED = true;
    private static final int SKILL_SHIELD = 17;
    private static final int SHIELD_CAST_TICKS = 40;
    private static final int SHIELD_MAX_COUNT = 7;
    private static final float SHIELD_PASSIVE_HEAL_PER_SECOND = 3.0F;
    private static final double SHIELD_LIFESTEAL_RATIO = 0.5D;
    private static final double[] SHIELD_TRIGGER_THRESHOLDS = {500.0D, 400.0D};
    private static final int STARFALL_CAST_TICKS = 40;
    private static final int STARFALL_COOLDOWN_TICKS = 50;
    private static final int CONDENSE_CAST_TICKS = 40;
    private static final int CLONE_ROLE_STARFALL = 1;

    /**
     * Looping animations; the play-once ones follow.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.walk");
    private static final RawAnimation IDLE2_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.idle2");
    private static final RawAnimation IDLE_BLINK_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.idle_blink");
    private static final RawAnimation IDLE_BLINK_SWORD_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.idle_blink_sword");
    private static final RawAnimation HEAD_TILT_LEFT_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_left");
    private static final RawAnimation HEAD_TILT_RIGHT_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_right");
    private static final RawAnimation HEAD_TILT_LEFT2_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_left2");
    private static final RawAnimation HEAD_TILT_RIGHT2_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.head_tilt_right2");
    private static final RawAnimation WALK2_ANIM = RawAnimation.begin().thenLoop("animation.lilac_boss.walk2");

    // Play-once combat animations.
    private static final RawAnimation WALK_SWING_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_attack");
    private static final RawAnimation GUARD_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.guard");
    private static final RawAnimation PRAYER_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.prayer");
    private static final RawAnimation STAND_PURPLE_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.stand_cast_purple");
    private static final RawAnimation WALK_PURPLE_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_cast_purple");
    private static final RawAnimation STAND_YELLOW_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.stand_cast_yellow");
    private static final RawAnimation WALK_YELLOW_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_cast_yellow");
    private static final RawAnimation STAND_MAGENTA_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.stand_cast_magenta");
    private static final RawAnimation WALK_MAGENTA_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.walk_cast_magenta");
    private static final RawAnimation SPAWN_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.spawn");
    private static final RawAnimation DEATH_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.death");
    private static final RawAnimation SPIN_SLASH_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.spin_slash");
    private static final RawAnimation LEAP_SLAM_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.leap_slam");

    private static final RawAnimation STAND_SHIELD_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_eclipse");
    private static final RawAnimation WALK_SHIELD_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_eclipse_walk");
    private static final RawAnimation STAND_STARFALL_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_starfall");
    private static final RawAnimation WALK_STARFALL_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_starfall_walk");
    private static final RawAnimation STAND_CONDENSE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_condense");
    private static final RawAnimation WALK_CONDENSE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_condense_walk");
    private static final RawAnimation SWORD_UP_HOLD_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.sword_up_hold");
    private static final RawAnimation STAND_SWORD_WAVE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.sword_wave");
    private static final RawAnimation WALK_SWORD_WAVE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.sword_wave_walk");

    private static final String MAIN_CONTROLLER = "main_controller";
    /**
     * Names the damage type lilac_boss:true_magic in the damage-type registry. The key alone does
     * not create the type.
     */
    public static final ResourceKey<DamageType> TRUE_MAGIC_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("lilac_boss", "true_magic")
    );

    /**
     * Created once per instance and bound to this entity.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final List<UUID> swingHitTargets = new ArrayList<>();
    private double leapSlamDirX = 0.0D;
    private double leapSlamDirZ = 0.0D;
    private double leapSlamSpeed = 0.0D;

}
