/*
 * Runs a two-stage boss fight for an NPC that players first talk to: before the fight,
 * right-clicks open dialogue packets, gifts can set lilacOffered, and readiness and fight state
 * live in synced entity data. Once fighting, m_8024_ calls a fixed sequence of handlers each call
 * (stage change, shield thresholds, fields, final stand, teleport telegraph, current skill, queued
 * casts, movement, facing, boss bar). Skills run through startSkill, tickCurrentSkill and
 * endSkill, which share currentSkill, skillTicks, skillDuration and skillCooldown. Incoming damage
 * passes m_6469_ and then the overridden health writer m_21153_, which apply guards, config caps,
 * stage health caps and a one-time final stand before death. Projectiles, fields, orbs, shields
 * and clones are separate entities, tracked by UUID or network id and looked up again in the
 * server level, while the client-side GeckoLib predicate chooses clips only from synced data.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.client.gui.screen.LilacBossDialogueScreen;
import com.taobao.liyu.lilacboss.config.LilacBossConfig;
import com.taobao.liyu.lilacboss.entity.ai.goal.NpcDialogueGoal;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.network.NetworkHandler;
import com.taobao.liyu.lilacboss.network.packet.DialogueResponsePacket;
import com.taobao.liyu.lilacboss.network.packet.OpenDialoguePacket;
import com.taobao.liyu.lilacboss.particle.SwordTrailParticleOptions;
import com.taobao.liyu.lilacboss.util.AdvancementHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Boss monster with GeckoLib animation and NPC dialogue. The same class also backs the clone
 * entity type, and most behaviour below branches on isClone().
 *
 * Boss monster that runs the skill state below. Spawned orbs are tracked by UUID and looked up
 * again in the server level each time they are needed.
 *
 * Boss that is also a dialogue NPC. Readiness and fight state live in synced entity data, so the
 * client-side branch of the interaction handler can read isFighting().
 */
public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    /**
     * Stage number, 1 or 2. Only updateStage and m_7378_ write it; the animation predicate reads
     * it to pick the stage-two idle, walk and head-tilt clips.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Skill id currently shown by the client. startSkill writes it, and endSkill, tickCurrentSkill
     * and the interrupt path reset it to SKILL_NONE; the predicate restarts the controller
     * whenever this value changes.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * True while the guard skill runs. m_6469_ reads it to reject melee hits, and every path that
     * leaves the guard early clears it explicitly, because only endSkill clears it on the normal
     * path.
     */
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Refreshed every call by updateMovingAnimationState; isMovingForAnimation ORs it with the
     * client's own movement checks.
     */
    private static final EntityDataAccessor<Boolean> DATA_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Captured once in startSkill, so a cast that began while walking keeps its walk clip even
     * after navigation is stopped on the same tick.
     */
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set to true when the prayer skill ends and restored from the save tag; it is exposed through
     * isStageTwoSkin.
     */
    private static final EntityDataAccessor<Boolean> DATA_STAGE_TWO_SKIN = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set by readyUp after the lilac has been offered. While it is false and the fight has not
     * started, m_6469_ lets only tagged damage through.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_READY = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Drives targeting goals, wandering, dialogue cut-off and the client's interaction result;
     * startBossFight sets it and m_7378_ restores it.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_FIGHTING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);

    // The vanilla LivingEntity health synced-data accessor (DATA_HEALTH_ID), resolved reflectively;
    // null when it cannot be found.
    private static final EntityDataAccessor<Float> VANILLA_HEALTH_DATA_KEY = findVanillaHealthDataKey();

    /**
     * Runs once during class initialisation. A null result makes dealDamageViaSyncData
     * unreachable, because applyTrueDamage checks the key before calling it.
     */
    @SuppressWarnings("unchecked")
    private static EntityDataAccessor<Float> findVanillaHealthDataKey() {
        // First preference: look the field up by name through ObfuscationReflectionHelper.
        try {
            // If the named lookup fails for any reason, the Throwable is swallowed and the field
            // scan below is tried instead.
            Field f = ObfuscationReflectionHelper.findField(LivingEntity.class, "DATA_HEALTH_ID");
            f.setAccessible(true);
            // The accessor is a static field, so it is read with a null instance.
            return (EntityDataAccessor<Float>) f.get(null);
        } catch (Throwable ignored) {}

        // Fallback: the first static accessor in LivingEntity that uses the float serializer.
        try {
            // Only static fields whose type is an EntityDataAccessor are read, and the first one
            // whose serializer is f_135029_ is returned.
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
        // Reached only when neither lookup produced an accessor; the message is printed once,
        // because this method runs only during class initialisation.
        System.err.println("[LilacBoss] Failed to reflect LivingEntity.DATA_HEALTH_ID. True damage layer 3 disabled.");
        return null;
    }

    // Per-class cache of reflected health fields.
    private static final Map<Class<?>, List<HealthFieldHandle>> HEALTH_FIELD_CACHE = new ConcurrentHashMap<>();
    /**
     * Each probe moves a field down and up by this much. With a step of one, (dUp - dDown) / 2 is
     * the health change per unit of the field.
     */
    private static final double HEALTH_PROBE_DELTA = 1.0;

    /**
     * Wraps one reflected numeric field together with its measured slope. read and write dispatch
     * on the declared type, so int, float and double fields share one code path.
     */
    private static final class HealthFieldHandle {
        final Field field;
        final Class<?> type;
        /**
         * Health change per unit of the field. writeReflectedHealthFields divides by it; probing
         * rejects slopes below 0.25 in magnitude, so cached handles never hold zero, while the
         * temporary probe handle with slope 0 only reads and writes.
         */
        final double slope;

        HealthFieldHandle(Field field, double slope) {
            this.field = field;
            this.type = field.getType();
            this.slope = slope;
        }

        /**
         * Values come back as double; any type that is neither double nor int is read as float.
         */
        double read(Object target) throws IllegalAccessException {
            if (type == double.class || type == Double.class) return field.getDouble(target);
            if (type == int.class || type == Integer.class) return field.getInt(target);
            return field.getFloat(target);
        }

        void write(Object target, double value) throws IllegalAccessException {
            if (type == double.class || type == Double.class) {
                field.setDouble(target, value);
            } else if (type == int.class || type == Integer.class) {
                // Int fields are rounded, so a requested 19.6 is stored as 20; tolerance allows
                // for this.
                field.setInt(target, (int) Math.round(value));
            } else {
                field.setFloat(target, (float) value);
            }
        }

        /**
         * Int fields accept up to 0.51 of error after writing, because rounding can leave health
         * up to half a unit away from the target; float and double fields must land within 0.01.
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
     * Tries each candidate name in order, makes the first field found accessible and returns it.
     * Returns null when neither name exists, which turns clearLastHurt into a no-op.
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
     * Writes 0 into the field; a missing field or a failed write leaves the target unchanged
     * without an error.
     */
    private static void clearLastHurt(LivingEntity target) {
        if (LAST_HURT_FIELD == null) return;
        try { LAST_HURT_FIELD.setFloat(target, 0f); } catch (Throwable ignored) {}
    }

    /**
     * Skill ids shared between the server state machine and the synced animation value; the
     * predicate and tickCurrentSkill switch on these exact numbers, so they must stay in step with
     * each other.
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

    /**
     * Creative reaction trigger zone: 5 blocks horizontally (squared as 25 in
     * findCreativePlayersInRange) and 1 block of height; the turn takes 12 ticks and the head tilt
     * lasts 40.
     */
    private static final double CREATIVE_REACTION_RANGE = 5.0D;
    private static final double CREATIVE_REACTION_HEIGHT_TOLERANCE = 1.0D;
    private static final int CREATIVE_FACE_TICKS = 12;
    private static final int CREATIVE_TILT_TICKS = 40;
    /**
     * Base attribute values. createAttributes registers them and applyConfiguredAttributes writes
     * them again, with clones using CLONE_MAX_HEALTH_VALUE instead of the 600 health.
     */
    private static final double DEFAULT_MAX_HEALTH = 600.0D;
    private static final double DEFAULT_ARMOR = 10.0D;
    private static final double DEFAULT_ARMOR_TOUGHNESS = 4.0D;
    private static final double DEFAULT_MOVEMENT_SPEED = 0.30D;
    private static final double DEFAULT_ATTACK_DAMAGE = 25.0D;
    private static final double DEFAULT_FOLLOW_RANGE = 70.0D;
    private static final double DEFAULT_STAGE_TWO_MOVEMENT_SPEED = 0.32D;
    /**
     * Damage per hit for each attack. The swing uses a literal 15 in applySwingHit, and the note
     * beam uses NOTE_BEAM_DAMAGE.
     */
    private static final float THRUST_DAMAGE_VALUE = 15.0F;
    private static final float SPIN_SLASH_DAMAGE_VALUE = 10.0F;
    private static final float LEAP_SLAM_DAMAGE_VALUE = 15.0F;
    private static final float YELLOW_ARROW_DAMAGE_VALUE = 15.0F;
    private static final float PURPLE_FIELD_DAMAGE_VALUE = 20.0F;
    private static final float NOTE_BEAM_DAMAGE_VALUE = 15.0F;
    private static final float CONDENSE_PURPLE_DAMAGE_VALUE = 25.0F;
    private static final double MAGENTA_FIELD_DAMAGE_RATIO_VALUE = 0.05D;
    private static final double YELLOW_ARROW_PROJECTILE_SPEED_VALUE = 0.8D;
    /**
     * Clone tuning: each clone has 20 max health, at most 6 are alive per owner, and one cast
     * spawns up to 6.
     */
    private static final double CLONE_MAX_HEALTH_VALUE = 20.0D;
    private static final int CLONE_COUNT_VALUE = 6;
    private static final int CLONE_MAX_ALIVE_VALUE = 6;
    private static final int CLONE_COOLDOWN_TICKS_VALUE = 600;

    public static final float BLADE_AURA_BASE_DAMAGE = 15.0F;

    public static final double CONDENSE_ORB_FLY_SPEED = 0.4D;

    /**
     * Stage values stored in DATA_STAGE; comparisons use >= STAGE_TWO, so any larger value also
     * counts as stage two.
     */
    private static final int STAGE_ONE = 1;
    private static final int STAGE_TWO = 2;
    /**
     * updateStage switches at health <= 300. Because the stage-two heal cap is also 300, the boss
     * can never heal back above the line it crossed.
     */
    private static final double STAGE_TWO_TRIGGER_HEALTH = 300.0D;
    private static final double STAGE_ONE_MAX_HEALTH = 600.0D;
    private static final double STAGE_TWO_MAX_HEALTH = 300.0D;
    /**
     * chooseMeleeSkill bands: up to 5 blocks gives swing or spin slash, up to 15 gives sword wave
     * or sword-up hold, and anything farther gives leap slam.
     */
    private static final double MELEE_RANGE = 5.0D;
    private static final double MELEE_DESIRED_RANGE = 2.5D;
    private static final double SWORD_SKILL_MAX_RANGE = 15.0D;
    /**
     * Minimum horizontal distance kept between the boss and the point a yellow laser orb is aimed
     * at.
     */
    private static final double SWORD_LANDING_BOSS_EXCLUSION = 5.0D;
    private static final double REACTIVE_GUARD_RANGE = 7.0D;
    /**
     * Range used by faceSkillTarget while a swing is running; a target farther away is no longer
     * faced.
     */
    private static final double SWING_LOCK_RANGE = 7.0D;
    /**
     * Beyond this horizontal distance the ranged mover stops strafing and walks straight at the
     * target.
     */
    private static final double RANGED_STRAFE_RANGE = 50.0D;
    private static final int RANGED_STRAFE_DIRECTION_TICKS = 20;
    private static final float RANGED_STRAFE_SWITCH_CHANCE = 0.3F;
    /**
     * Minimum pause after most skills: endSkill raises skillCooldown to at least 40, except after
     * a guard.
     */
    private static final int SKILL_GAP_TICKS = 40;
    /**
     * When the target is farther than this and no skill is running, tickCombat teleports near it
     * instead of walking.
     */
    private static final double STAGE_ONE_TELEPORT_RANGE = 66.0D;
    private static final double STAGE_TWO_TELEPORT_RANGE = 66.0D;
    /**
     * In stage one, every fifth successful hit on the boss queues a telegraphed teleport.
     */
    private static final int STAGE_ONE_HITS_PER_TELEPORT = 5;
    /**
     * Telegraph length. The boss stays in place and the beam particles take
     * TELEGRAPH_BEAM_TRAVEL_TICKS to cross, so they arrive as the teleport fires.
     */
    private static final int TELEGRAPH_DURATION_TICKS = 40;
    private static final int TELEGRAPH_SEGMENTS_PER_GROUP = 2;
    private static final double TELEGRAPH_RING_RADIUS = 1.0D;
    private static final double TELEGRAPH_BEAM_FAN_DEGREES = 18.0D;
    // 传送预警彗尾的两种颜色（RGB）
    private static final float[][] TELEGRAPH_COLORS = {
            {1.0F, 0.85F, 0.3F},
            {1.0F, 0.85F, 0.3F}
    };

    /**
     * Height above the feet at which the telegraph beams start and end.
     */
    private static final double TELEGRAPH_Y_OFFSET = 0.6D;
    /**
     * The ring particles are re-emitted every 2 ticks and the beams every 4, both keyed off the
     * boss's own tick counter.
     */
    private static final int TELEGRAPH_RING_RESPAWN_TICKS = 2;
    private static final int TELEGRAPH_BEAM_RESPAWN_TICKS = 4;
    private static final float TELEGRAPH_BOSS_RING_WIDTH = 1.0F;
    private static final float TELEGRAPH_DEST_RING_WIDTH = 1.0F;
    /**
     * Band width passed to the beam particles; the rings use TELEGRAPH_BOSS_RING_WIDTH and
     * TELEGRAPH_DEST_RING_WIDTH.
     */
    private static final float TELEGRAPH_BEAM_WIDTH = 2.4F;
    /**
     * Beam particle velocity is (end - start) / 40, so each beam covers the whole distance in 40
     * ticks.
     */
    private static final int TELEGRAPH_BEAM_TRAVEL_TICKS = 40;
    private static final int CLONE_CAST_TICKS = 40;
    /**
     * Clones are placed at 6 to 10 blocks (radius times 0.6 to 1.0) from the skill target.
     */
    private static final double CLONE_SPAWN_RADIUS = 10.0D;
    private static final double PURPLE_FIELD_RADIUS = 5.0D;
    private static final int PURPLE_FIELD_CHARGE_TICKS = 40;
    private static final int PURPLE_FIELD_ACTIVE_TICKS = 200;
    /**
     * Lifetime given to each purple field: 40 charge ticks plus 200 active ticks, 240 in total.
     */
    private static final int PURPLE_FIELD_TOTAL_TICKS = PURPLE_FIELD_CHARGE_TICKS + PURPLE_FIELD_ACTIVE_TICKS;
    /**
     * A swing lasts 20 ticks; tickCurrentSkill checks for hits on ticks 8 to 13.
     */
    private static final int SWING_DURATION_TICKS = 20;
    private static final int SWING_HIT_TICK = 10;
    private static final int SWING_COOLDOWN_TICKS = 0;
    /**
     * Guard length. startGuardCast sets guardCooldown to 40, so a new reactive guard can start 10
     * ticks after one ends.
     */
    private static final int GUARD_DURATION_TICKS = 30;
    /**
     * With these values the five orbs launch at sequence ticks 40, 60, 80, 100 and 120 after
     * summoning.
     */
    private static final int YELLOW_LASER_ORB_COUNT = 5;
    private static final int YELLOW_LASER_SUMMON_TICKS = 40;
    private static final int YELLOW_LASER_ORB_INTERVAL_TICKS = 20;
    private static final int YELLOW_LASER_DURATION_TICKS = 40;
    private static final int YELLOW_LASER_COOLDOWN_TICKS = 50;
    /**
     * Out of 100: a roll below 60 picks the purple condense orb, any other roll picks the note
     * beam.
     */
    private static final int CONDENSE_RANGED_ATTACK_CHANCE = 60;
    /**
     * Fan geometry: orbs hover 0.8 behind the boss, 0.9 up, fanned 15 degrees apart and spread
     * 0.08 along each blade per slot away from the centre.
     */
    private static final double YELLOW_LASER_FAN_BACK_OFFSET = 0.8D;
    private static final double YELLOW_LASER_FAN_HEIGHT = 0.9D;
    private static final double YELLOW_LASER_FAN_ANGLE_DEGREES = 15.0D;
    private static final double YELLOW_LASER_FAN_SPREAD = 0.08D;
    /**
     * Launch order by slot: the centre slot 2 first, then 1, 3, 0 and 4, alternating sides while
     * moving outward.
     */
    private static final int[] YELLOW_LASER_LAUNCH_ORDER = {2, 1, 3, 0, 4};
    /**
     * Laser types match setLaserType(i + 1) for slots 0 to 4; applyYellowLaserHit maps each one to
     * an effect, and LASER_YELLOW falls to the default JUDGEMENT branch.
     */
    private static final int LASER_RED = 1;
    private static final int LASER_YELLOW = 2;
    private static final int LASER_GREEN = 3;
    private static final int LASER_BLUE = 4;
    private static final int LASER_PINK = 5;
    private static final int LASER_TYPE_COUNT = 5;
    /**
     * Field types 1 to 5; a random pick uses 1 + nextInt(5), and roles 2 to 6 map onto these via
     * cloneRole - 1.
     */
    public static final int FIELD_BLACK = 1;
    public static final int FIELD_PURPLE = 2;
    public static final int FIELD_WHITE = 3;
    public static final int FIELD_CYAN = 4;
    public static final int FIELD_WITHER = 5;
    private static final int FIELD_TYPE_COUNT = 5;
    /**
     * Every effect applied by lasers and fields lasts 400 ticks.
     */
    private static final int EFFECT_DURATION_TICKS = 400;
    private static final int NOTE_BEAM_RANGED_ATTACK_CHANCE = 40;
    /**
     * Note beam: the target must be within 80 blocks, the head reaches the aim point in about 20
     * ticks, and a hit needs the target centre within 1.5 blocks of the swept segment (2.25
     * squared).
     */
    private static final double NOTE_BEAM_RANGE = 80.0D;
    private static final int NOTE_BEAM_DURATION_TICKS = 40;
    private static final int NOTE_BEAM_TRAVEL_TICKS = 20;
    private static final double NOTE_BEAM_HIT_RADIUS = 1.5D;
    private static final float NOTE_BEAM_DAMAGE = 15.0F;
    /**
     * Clones live 200 ticks at most; endSkill cuts this to 20 after their assigned cast.
     */
    private static final int CLONE_LIFETIME_TICKS = 200;
    /**
     * Prayer cast length; m_6469_ refuses all damage while it runs.
     */
    private static final int PRAYER_CAST_TICKS = 100;
    private static final double PRAYER_FIELD_RADIUS = 5.0D;
    private static final float PRAYER_FIELD_BAND_WIDTH = 1.5F;
    /**
     * Peak outward speed of the prayer push; tickPrayerField adds 0.15 on top.
     */
    private static final double PRAYER_FIELD_PUSH_SPEED = 0.45D;
    private static final int PRAYER_FIELD_RING_RESPAWN_TICKS = 2;
    private static final float[][] PRAYER_FIELD_COLORS = {
            {0.75F, 0.35F, 1.0F},
            {0.55F, 0.25F, 0.95F}
    };
    /**
     * Length of the magenta cast; the final stand also starts this cast.
     */
    private static final int MAGENTA_FIELD_CAST_TICKS = 40;
    /**
     * Turn limit passed to faceEntitySmoothly during casts.
     */
    private static final float CAST_FACE_TURN_DEGREES = 360.0F;
    /**
     * 0.25 squared means 0.5 blocks: inside this horizontal distance facing updates are skipped.
     */
    private static final double SAME_SPOT_HORIZONTAL_SQR = 0.25D;
    /**
     * Radius added on every side of the boss's bounding box for the magenta field query.
     */
    private static final double MAGENTA_FIELD_RADIUS = 5.0D;
    /**
     * Length of the final stand window; startFinalStand uses the literal 600.
     */
    private static final int FINAL_STAND_TICKS = 600;
    /**
     * Weights out of 100 for close-range picks (40 spin slash) and mid-range picks (40 sword
     * wave), with the remainder going to the other skill.
     */
    private static final int CLOSE_RANGE_SPIN_WEIGHT = 40;
    private static final int CLOSE_RANGE_SWING_WEIGHT = 60;
    private static final int SWORD_WAVE_WEIGHT = 40;
    private static final int SWORD_UP_HOLD_WEIGHT = 60;
    /**
     * Spin slash timeline: turn and telegraph before tick 9, auras fired on tick 9, hit checks on
     * ticks 12 to 18, end on tick 30.
     */
    private static final int SPIN_SLASH_DURATION_TICKS = 30;
    private static final int SPIN_SLASH_SPIN_START_TICK = 9;
    private static final int SPIN_SLASH_HIT_START_TICK = 12;
    private static final int SPIN_SLASH_HIT_END_TICK = 18;
    private static final double SPIN_SLASH_AOE_RADIUS = 3.5D;
    private static final double SPIN_SLASH_KNOCKBACK = 0.5D;
    private static final int SPIN_SLASH_AURA_COUNT = 4;
    /**
     * Leap slam timeline: aim and telegraph before tick 8, jump on tick 8, forced glide until tick
     * 19, land on tick 20, hit checks on ticks 20 to 24, end on tick 40.
     */
    private static final int LEAP_SLAM_DURATION_TICKS = 40;
    private static final int LEAP_SLAM_LEAP_START_TICK = 8;
    private static final int LEAP_SLAM_LAND_TICK = 20;
    private static final int LEAP_SLAM_HIT_END_TICK = 24;
    /**
     * Vertical speed set once at leap start by lockLeapSlamTrajectory.
     */
    private static final double LEAP_SLAM_JUMP_SPEED = 0.55D;
    private static final double LEAP_SLAM_AOE_RADIUS = 3.0D;
    private static final double LEAP_SLAM_KNOCKBACK = 0.7D;
    /**
     * Damage taken on ticks 8 to 20 of the leap slam is multiplied by this factor in m_6469_.
     */
    private static final double LEAP_SLAM_DAMAGE_REDUCTION = 0.5D;
    private static final double LEAP_SLAM_FIXED_DISTANCE = 15.0D;
    /**
     * Launch speed for every blade aura, whether fanned or fired by the sword wave.
     */
    private static final float BLADE_AURA_SPEED = 1.2F;
    /**
     * Sword-up hold: orbs launch at sequence ticks 10, 20, 30, 40 and 50, and the sequence carries
     * on independently of the 50-tick skill.
     */
    private static final int SWORD_UP_HOLD_DURATION_TICKS = 50;
    private static final int SWORD_UP_HOLD_FIRST_LAUNCH_OFFSET = 10;
    private static final int SWORD_UP_HOLD_ORB_INTERVAL_TICKS = 10;
    /**
     * Sword wave fires when (t - 1) % 12 == 0, giving 5 waves on ticks 1, 13, 25, 37 and 49 of the
     * 60.
     */
    private static final int SWORD_WAVE_DURATION_TICKS = 60;
    private static final int SWORD_WAVE_INTERVAL_TICKS = 12;
    private static final boolean REACTIVE_GUARD_ENABLED = true;
    /**
     * Shield skill id; it shares the id space of the constants above.
     */
    private static final int SKILL_SHIELD = 17;
    private static final int SHIELD_CAST_TICKS = 40;
    /**
     * Each hit the shield absorbs removes one charge; at zero the shield is cleared.
     */
    private static final int SHIELD_MAX_COUNT = 7;
    /**
     * tickShield adds 0.15 per tick, which is 3 health per 20 ticks.
     */
    private static final float SHIELD_PASSIVE_HEAL_PER_SECOND = 3.0F;
    /**
     * While the shield is up, the boss heals half of each skill damage value it reports.
     */
    private static final double SHIELD_LIFESTEAL_RATIO = 0.5D;
    /**
     * Health lines crossed in this order; shieldTriggersUsed indexes the next line not yet used.
     */
    private static final double[] SHIELD_TRIGGER_THRESHOLDS = {500.0D, 400.0D};
    /**
     * Starfall cast and cooldown lengths passed to startSkill.
     */
    private static final int STARFALL_CAST_TICKS = 40;
    private static final int STARFALL_COOLDOWN_TICKS = 50;
    private static final int CONDENSE_CAST_TICKS = 40;
    /**
     * Role given to the first clone of each cast; roles 2 to 6 go to the rest.
     */
    private static final int CLONE_ROLE_STARFALL = 1;

    /**
     * Looping clips for idle, walk and head tilts, with separate stage-two variants.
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

    /**
     * Play-once clips for the shield, starfall, condense and sword skills; the shield has no
     * walking variant in use, because its animation case always picks the standing clip.
     */
    private static final RawAnimation STAND_SHIELD_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_eclipse");
    private static final RawAnimation WALK_SHIELD_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_eclipse_walk");
    private static final RawAnimation STAND_STARFALL_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_starfall");
    private static final RawAnimation WALK_STARFALL_CAST_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_starfall_walk");
    private static final RawAnimation STAND_CONDENSE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_condense");
    private static final RawAnimation WALK_CONDENSE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.phase1_condense_walk");
    private static final RawAnimation SWORD_UP_HOLD_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.sword_up_hold");
    private static final RawAnimation STAND_SWORD_WAVE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.sword_wave");
    private static final RawAnimation WALK_SWORD_WAVE_ANIM = RawAnimation.begin().thenPlay("animation.lilac_boss.sword_wave_walk");

    /**
     * Controller name registered in registerControllers.
     */
    private static final String MAIN_CONTROLLER = "main_controller";
    /**
     * Key for the custom damage type; customDamage looks it up in the level registry each time it
     * builds a source.
     */
    public static final ResourceKey<DamageType> TRUE_MAGIC_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("lilac_boss", "true_magic")
    );

    /**
     * GeckoLib instance cache tied to this entity.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * UUIDs already hit during the current skill. Hit windows span several ticks, so each target
     * takes at most one hit per swing, spin or slam; startSkill and endSkill clear the list.
     */
    private final List<UUID> swingHitTargets = new ArrayList<>();
    /**
     * Unit direction and speed captured on the leap's first tick and reused every glide tick.
     */
    private double leapSlamDirX = 0.0D;
    private double leapSlamDirZ = 0.0D;
    private double leapSlamSpeed = 0.0D;

    /**
     * Server boss bar. It is hidden at construction, shown by startBossFight or a load while
     * fighting, and hidden again on death; updateBossBar refreshes it.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.lilac_boss.huayue.stage_1"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * Player currently in dialogue; m_8024_ drops them when they die, move beyond 8 blocks or the
     * fight starts.
     */
    @Nullable
    private Player conversingPlayer;
    /**
     * Set by the first gift branch in handleGift; it chooses dialogue menu 1 and allows readyUp
     * through interaction id 2.
     */
    private boolean lilacOffered;
    // 当前技能编号
    private int currentSkill = SKILL_NONE;
    /**
     * Ticks elapsed in the current skill; tickCurrentSkill increments it before its switch, so the
     * first handled tick is 1.
     */
    private int skillTicks;
    private int skillDuration;
    /**
     * Ticks before a new skill may be chosen; startSkill and endSkill only raise it, using
     * Math.max.
     */
    private int skillCooldown;
    /**
     * Ticks before another reactive guard may start.
     */
    private int guardCooldown;
    /**
     * Half of a two-tick handshake in tickCombat: the first idle tick with no cooldown sets it,
     * and the next tick calls chooseSkill.
     */
    private boolean skillStartPending;
    /**
     * Yellow laser sequence state: shots launched so far, whether the sequence runs, its tick
     * counter, and the launch schedule offset and interval.
     */
    private int yellowLaserShots;
    private boolean yellowLaserSequenceActive;
    private int yellowLaserSequenceTicks;
    private int yellowLaserLaunchOffset = YELLOW_LASER_SUMMON_TICKS;
    private int yellowLaserOrbInterval = YELLOW_LASER_ORB_INTERVAL_TICKS;
    /**
     * Orb UUIDs in slot order; launchYellowLaserOrb indexes this list by slot number.
     */
    private final List<UUID> yellowLaserOrbs = new ArrayList<>();
    /**
     * Note beam geometry. An origin equal to the zero vector means no beam is prepared, so
     * tickCurrentSkill skips tickNoteBeam.
     */
    private Vec3 noteBeamOrigin = Vec3.f_82478_;
    private Vec3 noteBeamAim = Vec3.f_82478_;
    private Vec3 noteBeamHead = Vec3.f_82478_;
    /**
     * One block above the target's feet, stored at the end of each m_8024_ call; it stays the zero
     * vector until a live target is first seen.
     */
    private Vec3 lastTargetAimPos = Vec3.f_82478_;
    private double noteBeamSpeed;
    private boolean noteBeamHitDone;
    /**
     * Queued magenta casts; tryStartPendingSkill consumes one per start.
     */
    private int pendingMagentaFieldCasts;
    /**
     * Ticks during which m_6469_ refuses damage; m_8024_ counts it down.
     */
    private int damageInvulnerabilityTicks;
    /**
     * -1 means no strafe direction has been chosen yet; otherwise it counts toward the next
     * 20-tick direction roll.
     */
    private int rangedStrafeTicks = -1;
    /**
     * Stage-one hits since the last teleport; at 5, pendingStageOneHitTeleport is set.
     */
    private int stageOneHitsSinceTeleport;
    /**
     * Remaining clone lifetime; 0 means no countdown runs.
     */
    private int cloneLifeTicks;
    /**
     * Set once applyConfiguredAttributes has run, so m_8024_ does not apply it again.
     */
    private boolean appliedConfiguredAttributes;
    /**
     * Predicate memory of the last clip, stage and moving flag, used to decide when to force a
     * controller reset.
     */
    private boolean lastControllerSkillMoving;
    /**
     * Stage-two magenta aura; once set it stays on until death or a forced final-stand death.
     */
    private boolean magentaFieldActive;
    /**
     * Ranged strafe side and whether the last move backed away; the latter keeps the 18 to 22.5
     * block band from flickering.
     */
    private boolean rangedStrafingClockwise;
    private boolean rangedStrafingBackwards;
    /**
     * Hysteresis flag for melee approach.
     */
    private boolean meleeAdvancing;
    /**
     * Queued follow-ups: a stage-one teleport, a clone cast, a condense cast, and whether the next
     * condense orb is the purple variant.
     */
    private boolean pendingStageOneHitTeleport;
    private boolean pendingCloneCast;
    private boolean pendingCondenseCast;
    private boolean pendingCondensePurple;
    /**
     * Telegraph countdown with its target and the chosen destination; the destination also drives
     * the beam and ring particles.
     */
    private int teleportTelegraphTicks;
    @Nullable
    private UUID telegraphTargetId;
    @Nullable
    private Vec3 telegraphDestination;
    /**
     * Number of shield health lines already used, from 0 to 2.
     */
    private int shieldTriggersUsed;
    /**
     * Yaw held for the whole spawn skill.
     */
    private float spawnLockedYaw;
    /**
     * Creative reaction state: whether a creative player was in range last tick, the turn
     * countdown, the start and end yaw, and the chosen player.
     */
    private boolean creativePlayerWasInRange;
    private int creativeFaceTicks;
    private float creativeFaceStartYaw;
    private float creativeFaceTargetYaw;
    @Nullable
    private UUID creativeReactionPlayerId;
    /**
     * Yaw re-applied every tick on the server during prayer and shield casts.
     */
    private float castLockedYaw;
    /**
     * When above 0, the final stand is counting down to a forced death and tickCombat does nothing
     * else.
     */
    private int finalStandDeathDelayTicks;
    /**
     * Starts at MIN_VALUE so the predicate's first call always resets the controller.
     */
    private int lastControllerAnimation = Integer.MIN_VALUE;
    private int lastControllerStage = STAGE_ONE;
    /**
     * Set to 600 by summonClones and counted down in tickCombat.
     */
    private int cloneCooldown;
    /**
     * Remaining final stand ticks; while above 0, health writes are pinned to 1.
     */
    private int finalStandTicks;
    /**
     * One-shot flag: the final stand can start only once per boss.
     */
    private boolean finalStandUsed;
    /**
     * Raised only around clampHealthToStageCap's write so the m_21153_ guards are skipped.
     */
    private boolean bypassHealthGuard;
    @Nullable
    private UUID skillTargetId;
    /**
     * Owner boss UUID for clones; null for the boss itself. It is saved, and friendliness and
     * clone cleanup compare against it.
     */
    private UUID cloneOwnerId;
    /**
     * 1 for starfall, 2 to 6 for fixed field types, and 0 for a random field.
     */
    private int cloneRole;
    /**
     * UUID of the live magenta field entity, recreated whenever the lookup fails.
     */
    private UUID magentaFieldEntityId;
    /**
     * Where the most recent purple field was centred; it is saved.
     */
    private Vec3 purpleFieldCenter = Vec3.f_82478_;
    /** Eclipse Shield: layered shield raised in stage 1. */
    private boolean shieldActive;
    /**
     * Remaining shield charges, refilled to 7 on activation.
     */
    private int shieldCharges = SHIELD_MAX_COUNT;
    /**
     * Network id of the shield entity; 0 means none is known.
     */
    private int shieldEntityNetId;
    /**
     * Fractional passive heal carried between ticks.
     */
    private float shieldHealAccumulator;

    /**
     * Clone-ness is read from the entity type passed to the super constructor, so it is valid
     * here; the constructor sets f_21364_ to 0 for clones and 500 otherwise, and hides the boss
     * bar.
     */
    public HuayueBossEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = isClone() ? 0 : 500;
        this.f_19811_ = true;
        this.m_274367_(1.1F);
        this.bossEvent.m_8321_(false);
    }

    /**
     * Compares against the registered clone type, so every clone branch depends on the entity type
     * and not on stored fields; a non-null cloneOwnerId alone does not make a clone.
     */
    public boolean isClone() {
        return this.m_6095_() == ModEntities.HUAYUE_CLONE.get();
    }

    /**
     * Registers the default attribute values; clone health is overwritten later by
     * applyConfiguredAttributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, DEFAULT_MAX_HEALTH)
                .m_22268_(Attributes.f_22284_, DEFAULT_ARMOR)
                .m_22268_(Attributes.f_22285_, DEFAULT_ARMOR_TOUGHNESS)
                .m_22268_(Attributes.f_22281_, DEFAULT_ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22277_, DEFAULT_FOLLOW_RANGE)
                .m_22268_(Attributes.f_22279_, DEFAULT_MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Clones get only FloatGoal and the two target goals; the boss also gets dialogue, wandering
     * gated on isFighting, and two look goals.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        if (!this.isClone()) {
            this.f_21345_.m_25352_(1, new NpcDialogueGoal<>(this));
            // Wandering may start only during the fight, so the NPC stays put while idle or
            // talking.
            this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D) {
                @Override
                public boolean m_8036_() {
                    return HuayueBossEntity.this.isFighting() && super.m_8036_();
                }
            });
            this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 24.0F));
            this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        }
        // Both target goals stay idle until the fight starts (clones excepted) and throughout the
        // final stand; during the final stand a target is taken only from an attacker inside
        // m_6469_.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override
            public boolean m_8036_() {
                return (HuayueBossEntity.this.isClone() || HuayueBossEntity.this.isFighting()) && HuayueBossEntity.this.finalStandTicks <= 0 && super.m_8036_();
            }
        });
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return (HuayueBossEntity.this.isClone() || HuayueBossEntity.this.isFighting()) && HuayueBossEntity.this.finalStandTicks <= 0 && super.m_8036_();
            }
        });
    }

    /**
     * super must run first so the inherited entries exist; each accessor here gets its starting
     * value before any read.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STAGE, STAGE_ONE);
        this.f_19804_.m_135372_(DATA_ANIMATION, SKILL_NONE);
        this.f_19804_.m_135372_(DATA_GUARDING, false);
        this.f_19804_.m_135372_(DATA_MOVING, false);
        this.f_19804_.m_135372_(DATA_SKILL_MOVING, false);
        this.f_19804_.m_135372_(DATA_STAGE_TWO_SKIN, false);
        this.f_19804_.m_135372_(DATA_IS_READY, false);
        this.f_19804_.m_135372_(DATA_IS_FIGHTING, false);
    }

    /**
     * Applies attributes with a full heal at spawn. Clones skip the spawn skill, and the boss
     * records its facing and starts the spawn skill.
     */
    @Override
    @Nullable
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            @Nullable SpawnGroupData spawnData,
            @Nullable CompoundTag dataTag
    ) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // A spawn egg used on peaceful difficulty discards the entity right away and skips
        // attribute setup.
        if (reason == MobSpawnType.SPAWN_EGG && level.m_6018_().m_46791_() == Difficulty.PEACEFUL) {
            this.m_146870_();
            return result;
        }
        this.applyConfiguredAttributes(true);
        if (this.isClone()) {
            this.m_20340_(false);
        } else {
            // The facing is stored before the spawn skill starts.
            this.spawnLockedYaw = this.m_146908_();
            // The spawn skill lasts 60 ticks with cooldown 20. tickCombat counts that cooldown
            // down to 0 while holding the facing, and endSkill then raises it to 40, so the first
            // attack comes at the earliest 40 ticks after the spawn skill ends.
            this.startSkill(SKILL_SPAWN, 60, 20);
        }
        return result;
    }

    /**
     * One controller with zero transition ticks; the predicate below supplies every clip.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, MAIN_CONTROLLER, 0, this::animationPredicate));
    }

    /**
     * Runs on the client and reads only synced data, plus the controller memory fields, so every
     * client picks the same clip the server state implies.
     */
    private PlayState animationPredicate(AnimationState<HuayueBossEntity> state) {
        if (this.m_21224_()) {
            // The death clip is reset only on entering it, so later calls continue it instead of
            // restarting it.
            if (lastControllerAnimation != SKILL_DEATH || lastControllerSkillMoving) {
                state.getController().forceAnimationReset();
                lastControllerAnimation = SKILL_DEATH;
                lastControllerSkillMoving = false;
            }
            return state.setAndContinue(DEATH_ANIM);
        }

        int animation = this.f_19804_.m_135370_(DATA_ANIMATION);
        boolean skillMoving = this.f_19804_.m_135370_(DATA_SKILL_MOVING);
        // Idle and these casts follow the entity's real movement; every other animation uses the synced skill flag
        boolean moving = animation == SKILL_NONE
                || animation == SKILL_PURPLE_FIELD
                || animation == SKILL_CLONE
                || animation == SKILL_YELLOW_LASER
                || animation == SKILL_STARFALL
                || animation == SKILL_CONDENSE
                ? this.isMovingForAnimation(state)
                : skillMoving;
        int stage = this.f_19804_.m_135370_(DATA_STAGE);

        // A change of skill id or stage restarts the controller, so play-once clips begin from
        // frame zero and the idle or walk set swaps at the stage change.
        if (animation != lastControllerAnimation || stage != lastControllerStage) {
            state.getController().forceAnimationReset();
        }
        lastControllerAnimation = animation;
        lastControllerStage = stage;
        lastControllerSkillMoving = skillMoving;

        return switch (animation) {
            case SKILL_SWING -> state.setAndContinue(WALK_SWING_ANIM);
            case SKILL_GUARD -> state.setAndContinue(GUARD_ANIM);
            // The yellow laser and the note beam share the yellow clips. Only the yellow laser is in
            // the real-movement list, so the note beam follows DATA_SKILL_MOVING.
            case SKILL_YELLOW_LASER, SKILL_NOTE_BEAM -> state.setAndContinue(moving ? WALK_YELLOW_CAST_ANIM : STAND_YELLOW_CAST_ANIM);
            case SKILL_PURPLE_FIELD, SKILL_CLONE -> state.setAndContinue(moving ? WALK_PURPLE_CAST_ANIM : STAND_PURPLE_CAST_ANIM);
            case SKILL_PRAYER -> state.setAndContinue(PRAYER_ANIM);
            case SKILL_MAGENTA_FIELD_CAST -> state.setAndContinue(moving ? WALK_MAGENTA_CAST_ANIM : STAND_MAGENTA_CAST_ANIM);
            case SKILL_SPAWN -> state.setAndContinue(SPAWN_ANIM);
            case SKILL_SPIN_SLASH -> state.setAndContinue(SPIN_SLASH_ANIM);
            case SKILL_LEAP_SLAM -> state.setAndContinue(LEAP_SLAM_ANIM);
            case SKILL_STARFALL -> state.setAndContinue(moving ? WALK_STARFALL_CAST_ANIM : STAND_STARFALL_CAST_ANIM);
            case SKILL_SHIELD -> state.setAndContinue(STAND_SHIELD_CAST_ANIM);
            case SKILL_CONDENSE -> state.setAndContinue(moving ? WALK_CONDENSE_ANIM : STAND_CONDENSE_ANIM);
            case SKILL_SWORD_UP_HOLD -> state.setAndContinue(SWORD_UP_HOLD_ANIM);
            case SKILL_SWORD_WAVE -> state.setAndContinue(moving ? WALK_SWORD_WAVE_ANIM : STAND_SWORD_WAVE_ANIM);
            // Head tilts switch to their stage-two variants from stage 2 on.
            case SKILL_HEAD_TILT_LEFT -> state.setAndContinue(stage >= STAGE_TWO ? HEAD_TILT_LEFT2_ANIM : HEAD_TILT_LEFT_ANIM);
            case SKILL_HEAD_TILT_RIGHT -> state.setAndContinue(stage >= STAGE_TWO ? HEAD_TILT_RIGHT2_ANIM : HEAD_TILT_RIGHT_ANIM);
            // Idle and walk: in stage two, walking uses WALK2_ANIM and standing uses the sword
            // idle clip.
            default -> {
                boolean stageTwoSkin = this.f_19804_.m_135370_(DATA_STAGE) >= STAGE_TWO;
                yield state.setAndContinue(moving
                        ? (stageTwoSkin ? WALK2_ANIM : WALK_ANIM)
                        : (stageTwoSkin ? IDLE_BLINK_SWORD_ANIM : IDLE_BLINK_ANIM));
            }
        };
    }

    /**
     * True if GeckoLib reports movement, the server's DATA_MOVING is set, or horizontal speed
     * squared exceeds 1e-5 (about 0.003 blocks per tick).
     */
    private boolean isMovingForAnimation(AnimationState<HuayueBossEntity> state) {
        Vec3 movement = this.m_20184_();
        double horizontalSpeedSqr = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
        return state.isMoving() || this.f_19804_.m_135370_(DATA_MOVING) || horizontalSpeedSqr > 1.0E-5D;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * Returns 0 for every call.
     */
    @Override
    public double getBoneResetTime() {
        return 0.0D;
    }

    /**
     * On the client, clones copy their yaw into f_20883_ and f_20885_ and their f_20884_ and
     * f_20886_ counterparts every tick, so the standing clone never shows drift between body, head
     * and yaw.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ && this.isClone()) {
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();
            this.f_20884_ = this.f_20883_;
            this.f_20886_ = this.f_20885_;
        }
        // The prayer and shield casts lock the view. The client aligns body and head to the yaw,
        // while the server re-applies castLockedYaw every tick.
        if (this.isViewLockedCast()) {
            if (this.m_9236_().f_46443_) {
                float yRot = this.m_146908_();
                this.f_20883_ = yRot;
                this.f_20885_ = yRot;
            } else {
                this.setLockedYaw(this.castLockedYaw);
            }
        }
    }

    /**
     * Reads the synced id, so both client and server agree on when the view is locked.
     */
    private boolean isViewLockedCast() {
        int animation = this.f_19804_.m_135370_(DATA_ANIMATION);
        return animation == SKILL_PRAYER || animation == SKILL_SHIELD;
    }

    /**
     * Each call: clear effects, drop stale dialogue, run the clone lifetime, apply attributes
     * once, count down invulnerability, convert a stray target into a fight start, then run the
     * handlers in the order listed below.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.m_20159_()) {
            this.m_8127_();
        }
        if (!this.m_21220_().isEmpty()) {
            this.m_21219_();
        }

        // The conversation ends when the player dies, moves beyond 8 blocks (64 squared) or the
        // fight begins.
        if (!this.isClone() && this.conversingPlayer != null) {
            if (!this.conversingPlayer.m_6084_()
                    || this.conversingPlayer.m_20280_(this) > 64.0D
                    || this.isFighting()) {
                this.setConversingPlayer(null);
            }
        }
        // A clone is discarded as soon as its owner or its owner's target is gone; otherwise it
        // copies the owner's target, holds still horizontally and counts down its lifetime.
        if (this.isClone()) {
            LivingEntity owner = this.getCloneOwner();
            if (owner == null || !owner.m_6084_()) {
                this.discardClone();
                return;
            }
            if (owner instanceof HuayueBossEntity boss) {
                LivingEntity ownerTarget = boss.m_5448_();
                if (ownerTarget == null || !ownerTarget.m_6084_()) {
                    this.discardClone();
                    return;
                }
                if (this.m_5448_() != ownerTarget) {
                    this.m_6710_(ownerTarget);
                }
            }
            this.m_21573_().m_26573_();
            Vec3 movement = this.m_20184_();
            this.m_20334_(0.0D, movement.f_82480_, 0.0D);
            if (this.cloneLifeTicks > 0) {
                this.cloneLifeTicks--;
                if (this.cloneLifeTicks <= 0) {
                    this.discardClone();
                    return;
                }
            }
        }
        // Covers an entity that reaches this point without m_6518_ or m_7378_ having applied
        // attributes.
        if (!this.appliedConfiguredAttributes) {
            this.applyConfiguredAttributes(false);
        }
        if (this.damageInvulnerabilityTicks > 0) {
            this.damageInvulnerabilityTicks--;
        }
        // A target that appears before the fight has started either starts the fight, when
        // canDamageTarget accepts it, or is dropped, so creative and spectator players never
        // trigger the fight this way.
        if (!this.isClone() && !this.isFighting() && this.m_5448_() != null) {
            LivingEntity forcedTarget = this.m_5448_();
            if (this.canDamageTarget(forcedTarget)) {
                this.startBossFight(forcedTarget);
            } else {
                this.m_6710_(null);
            }
        }

        // Order matters: tickCurrentSkill runs before tryStartPendingSkill and tickCombat, so a
        // skill that ends this tick frees currentSkill for a queued cast on the same tick, and
        // tickYellowLaserSequence runs after it, so orbs summoned on skill tick 1 reach sequence
        // tick 1 in the same call.
        this.updateStage();
        this.tickShieldTriggers();
        this.tickPrayerField();
        this.tickMagentaField();
        this.tickShield();
        this.tickFinalStand();
        this.tickTeleportTelegraph();
        this.tickCurrentSkill();
        this.tickCreativePlayerReaction();
        this.tickYellowLaserSequence();
        this.tryStartPendingSkill();
        this.tickCombat();
        this.tickFacingLock();
        this.updateMovingAnimationState();
        this.updateBossBar();
        // Stored last, so orb launches during this call aim at the position recorded on the
        // previous call.
        LivingEntity aimTarget = this.m_5448_();
        if (aimTarget != null && aimTarget.m_6084_()) {
            this.lastTargetAimPos = aimTarget.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
        }
    }

    // 附近新出现创造模式玩家时：Boss 停下并在 12 tick 内平滑转向该玩家，随后随机释放技能 22 或 23 作为反应。
    private void tickCreativePlayerReaction() {
        List<Player> creativePlayers = findCreativePlayersInRange();
        boolean inRange = !creativePlayers.isEmpty();
        boolean canReact = !this.isClone() && this.m_6084_() && this.finalStandTicks <= 0 && this.currentSkill == SKILL_NONE && this.m_5448_() == null;
        // While turning, each tick advances the yaw by progress = 1 - remaining / 12. From yaw 0
        // toward 90, remaining 6 gives progress 0.5 and yaw 45. At remaining 0 a random head tilt
        // starts for 40 ticks.
        if (this.creativeFaceTicks > 0) {
            Player reactionPlayer = this.getReactionPlayer();
            if (reactionPlayer != null && canReact) {
                this.m_21573_().m_26573_();
                this.creativeFaceTicks--;
                float progress = 1.0F - (float)this.creativeFaceTicks / CREATIVE_FACE_TICKS;
                float yaw = this.creativeFaceStartYaw + Mth.m_14177_(this.creativeFaceTargetYaw - this.creativeFaceStartYaw) * progress;
                this.m_146922_(yaw);
                this.m_5618_(yaw);
                this.m_5616_(yaw);
                if (this.creativeFaceTicks <= 0) {
                    int reaction = this.f_19796_.m_188499_() ? SKILL_HEAD_TILT_LEFT : SKILL_HEAD_TILT_RIGHT;
                    this.startSkill(reaction, CREATIVE_TILT_TICKS, 0);
                }
            } else {
                // Losing the player or the right to react (a skill, a target, the final stand)
                // abandons the turn with no tilt.
                this.resetCreativeReaction();
            }
            // Updated even mid-turn, so a new reaction needs the zone to be empty for at least one
            // tick first.
            this.creativePlayerWasInRange = inRange;
            return;
        }

        // Triggers only on the edge from no creative player in range to at least one, choosing one
        // of them at random.
        if (canReact && inRange && !this.creativePlayerWasInRange) {
            Player selected = creativePlayers.get(this.f_19796_.m_188503_(creativePlayers.size()));
            this.creativeReactionPlayerId = selected.m_20148_();
            this.creativeFaceTicks = CREATIVE_FACE_TICKS;
            this.creativeFaceStartYaw = this.m_146908_();
            double dx = selected.m_20185_() - this.m_20185_();
            double dz = selected.m_20189_() - this.m_20189_();
            // The yaw is atan2(dz, dx) in degrees minus 90: a player due +Z gives 90 - 90 = 0, a
            // player due +X gives -90.
            this.creativeFaceTargetYaw = (float)Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        }
        this.creativePlayerWasInRange = inRange;
    }

    // 在水平 5 格、高度差 1 格内收集存活且非旁观的创造模式玩家。
    private List<Player> findCreativePlayersInRange() {
        List<Player> result = new ArrayList<>();
        // 25 is CREATIVE_REACTION_RANGE squared; the vertical check uses the tolerance constant.
        double rangeSqr = 25.0D;
        for (Player player : this.m_9236_().m_6907_()) {
            if (player.m_6084_() && !player.m_5833_() && player.m_7500_() && !(Math.abs(player.m_20186_() - this.m_20186_()) > CREATIVE_REACTION_HEIGHT_TOLERANCE)) {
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
        boolean moving = this.canMoveDuringCurrentSkill() && (horizontalSpeedSq > 1.0E-5D || !this.m_21573_().m_26571_());
        this.f_19804_.m_135381_(DATA_MOVING, moving);
    }
    // 写入基础属性（本体 600 血、分身 20 血）。
    // healToFull 为 true 时回满血，否则按阶段上限夹紧血量。
    private void applyConfiguredAttributes(boolean healToFull) {
        double maxHealth = this.isClone() ? CLONE_MAX_HEALTH_VALUE : DEFAULT_MAX_HEALTH;
        this.setBaseAttribute(Attributes.f_22276_, maxHealth);
        this.setBaseAttribute(Attributes.f_22284_, DEFAULT_ARMOR);
        this.setBaseAttribute(Attributes.f_22285_, DEFAULT_ARMOR_TOUGHNESS);
        this.setBaseAttribute(Attributes.f_22277_, DEFAULT_FOLLOW_RANGE);
        this.updateMovementSpeedForStage();
        if (healToFull) {
            this.m_21153_(this.m_21233_());
        } else {
            this.clampHealthToStageCap();
        }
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
        // Stages only move upward; healing above 300 never returns the boss to stage one.
        if (oldStage < STAGE_TWO && this.m_21223_() <= STAGE_TWO_TRIGGER_HEALTH) {
            newStage = STAGE_TWO;
        }
        if (newStage == oldStage) {
            return;
        }
        // 先写阶段，后续 updateMovementSpeedForStage / clampHealthToStageCap 都读这个基线。
        this.f_19804_.m_135381_(DATA_STAGE, newStage);
        // Health exactly at 300 is kept, and anything above the new cap is pulled down to 300.
        this.clampHealthToStageCap();
        this.updateMovementSpeedForStage();
        // Pitch 0.75 + 2 × 0.2 = 1.15 for the stage-two change.
        this.m_5496_(SoundEvents.f_11739_, 2.0F, 0.75F + newStage * 0.2F);
        // Entering stage two drops all stage-one teleport state, zeroes the cooldown, breaks the
        // eclipse shield and cancels any telegraph.
        if (newStage == STAGE_TWO) {
            this.stageOneHitsSinceTeleport = 0;
            this.pendingStageOneHitTeleport = false;
            this.skillCooldown = 0;
            this.clearEclipseShield();
            this.cancelTeleportTelegraph();
        }
        // The prayer cast is forced even over a running skill, and m_6469_ refuses damage while it
        // plays.
        this.forceStageTransitionPrayer();
    }
    // 血量依次跌破 500、400 时各强制释放一次护盾技能，每条血线只触发一次。
    private void tickShieldTriggers() {
        if (this.isClone() || this.m_21224_()) {
            return;
        }
        // forceShieldCast sets currentSkill to SKILL_SHIELD, which ends the loop after one
        // trigger. Falling from 600 to 390 at once uses the 500 line now; the 400 line fires on
        // the first tick after the shield skill ends.
        while (this.shieldTriggersUsed < SHIELD_TRIGGER_THRESHOLDS.length
                && this.m_21223_() <= SHIELD_TRIGGER_THRESHOLDS[this.shieldTriggersUsed]
                && this.currentSkill != SKILL_SHIELD) {
            this.shieldTriggersUsed++;
            this.forceShieldCast();
        }
    }

    /**
     * Cancels any telegraph and interrupts the current skill the same way the prayer does, then
     * starts the 40-tick shield cast with no cooldown.
     */
    private void forceShieldCast() {
        this.cancelTeleportTelegraph();
        this.interruptCurrentSkillForPrayer();
        this.startSkill(SKILL_SHIELD, SHIELD_CAST_TICKS, 0);
    }

    // 第二阶段移动速度 0.32，第一阶段 0.30。
    private void updateMovementSpeedForStage() {
        double moveSpeed = this.f_19804_.m_135370_(DATA_STAGE) >= STAGE_TWO ? DEFAULT_STAGE_TWO_MOVEMENT_SPEED : DEFAULT_MOVEMENT_SPEED;
        this.setBaseAttribute(Attributes.f_22279_, moveSpeed);
    }

    // 按阶段返回血量上限：第二阶段 300，其余 600，且都不超过最大生命。
    private float getStageHealthCap() {
        float healCap;
        switch (this.f_19804_.m_135370_(DATA_STAGE)) {
            case STAGE_TWO:
                healCap = (float)Math.min(this.m_21233_(), STAGE_TWO_MAX_HEALTH);
                break;
            default:
                healCap = (float)Math.min(this.m_21233_(), STAGE_ONE_MAX_HEALTH);
                break;
        }
        return healCap;
    }

    // 血量超过阶段上限时拉回上限；bypassHealthGuard 让这次写入跳过 m_21153_ 中的护栏。
    private void clampHealthToStageCap() {
        float cap = this.getStageHealthCap();
        if (this.m_21223_() > cap) {
            this.bypassHealthGuard = true;
            this.m_21153_(cap);
            this.bypassHealthGuard = false;
        }
    }
    // 技能 5 期间每 2 tick 绘制一次圆轨，并把 5 格内的非友方生物向 Boss 外侧推开。
    private void tickPrayerField() {
        if (this.currentSkill != SKILL_PRAYER || this.m_21224_()) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Rings every 2 ticks; the push below runs every tick.
        if (this.f_19797_ % PRAYER_FIELD_RING_RESPAWN_TICKS == 0) {
            this.spawnPrayerRingTrails(level);
        }
        AABB area = this.m_20191_().m_82377_(PRAYER_FIELD_RADIUS, PRAYER_FIELD_RADIUS, PRAYER_FIELD_RADIUS);
        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, area)) {
            // Skips the boss itself, its clones and owner, and dead entities.
            if (entity == this || this.isFriendlyTo(entity) || !entity.m_6084_()) {
                continue;
            }
            double dx = entity.m_20185_() - this.m_20185_();
            double dz = entity.m_20189_() - this.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            // The query box is a cube, so the horizontal radius is checked again here.
            if (distance >= PRAYER_FIELD_RADIUS) {
                continue;
            }

            double nx;
            double nz;
            // An entity at the exact centre is pushed in a random direction, avoiding a division
            // by zero.
            if (distance < 0.0001D) {
                double angle = this.f_19796_.m_188500_() * 6.2831854820251465D;
                nx = Math.cos(angle);
                nz = Math.sin(angle);
            } else {
                nx = dx / distance;
                nz = dz / distance;
            }
            // strength = 0.45 × (1 - d / 5) + 0.15: 0.6 at the centre, 0.375 at 2.5 blocks, just
            // over 0.15 at the edge.
            double strength = PRAYER_FIELD_PUSH_SPEED * (1.0D - distance / PRAYER_FIELD_RADIUS) + 0.15D;
            Vec3 velocity = entity.m_20184_();
            entity.m_20334_(nx * strength, velocity.f_82480_, nz * strength);
            // Sets f_19864_, as the knockback code below also does after changing another entity's
            // velocity.
            entity.f_19864_ = true;
        }
    }

    /**
     * Emits one particle option per colour with count 0, passing the boss's network id and the
     * prayer band width.
     */
    private void spawnPrayerRingTrails(ServerLevel level) {
        for (int i = 0; i < 2; i++) {
            float[] color = PRAYER_FIELD_COLORS[i];
            level.m_8767_(new SwordTrailParticleOptions(color[0], color[1], color[2], 5.0F, 0.6F, this.m_19879_(), PRAYER_FIELD_BAND_WIDTH),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Never lifts health past the stage cap: in stage two, 280 + 30 gives min(310, 300) = 300.
     * Non-positive amounts and a dead boss are ignored.
     */
    public void healToStageCap(float amount) {
        if (amount <= 0.0F || this.m_21224_()) {
            return;
        }
        this.m_21153_(Math.min(this.m_21223_() + amount, this.getStageHealthCap()));
    }

    /**
     * Every health write passes here, so caps apply to vanilla regeneration, the true-damage
     * layers and internal heals alike; the final stand therefore starts even when health reaches
     * zero through a direct write rather than a hit.
     */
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
        // Raises are limited to the stage cap before the damage cap is considered.
        if (amount > oldHealth) {
            // 回血不超过当前阶段上限。
            amount = Math.min(amount, this.getStageHealthCap());
        }
        // Drops are limited to the configured cap: with a cap of 50, a write from 200 down to 100
        // becomes 200 - min(100, 50) = 150.
        if (amount < oldHealth) {
            // 单次扣血不超过配置的伤害上限。
            amount = oldHealth - Math.min(oldHealth - amount, (float)LilacBossConfig.DAMAGE_CAP.get().doubleValue());
        }
        // 血量首次归零时转入终极架势并保留 1 点血。
        if (amount <= 0.0F && !this.finalStandUsed) {
            this.finalStandUsed = true;
            this.startFinalStand();
            amount = 1.0F;
        }
        super.m_21153_(amount);
    }

    /**
     * Each call: count down cooldowns, hold still during spawn, resolve the target, face it,
     * handle queued and long-range teleports, move, then run the two-tick skill choice.
     */
    private void tickCombat() {
        // During the final stand death delay, navigation is stopped and no cooldowns advance.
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
        // Cooldowns keep ticking during the spawn skill, so its 20-tick cooldown is gone by the
        // time the skill ends.
        if (this.currentSkill == SKILL_SPAWN) {
            // 技能 8 期间锁定朝向并停止寻路。
            this.setLockedYaw(this.spawnLockedYaw);
            this.m_21573_().m_26573_();
            return;
        }
        LivingEntity target;
        if (this.isClone()) {
            LivingEntity owner = this.getCloneOwner();
            target = owner instanceof HuayueBossEntity boss ? boss.m_5448_() : null;
            if (target == null || !target.m_6084_()) {
                this.discardClone();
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

        // Straight-line distance including height; the ranged mover computes its own horizontal
        // distance.
        double distance = this.m_20270_(target);
        if (this.shouldFaceTargetImmediately(distance)) {
            this.faceEntityNow(target);
        }
        // 第一阶段有待执行的受击传送时，先发起传送预警。
        if (!this.isClone() && !this.isMeleeStage() && this.pendingStageOneHitTeleport && this.currentSkill == SKILL_NONE && !this.shieldActive && !this.pendingCloneCast && this.teleportTelegraphTicks <= 0) {
            this.startTeleportTelegraph(target);
            return;
        }
        double teleportRange = this.isMeleeStage() ? STAGE_TWO_TELEPORT_RANGE : STAGE_ONE_TELEPORT_RANGE;
        // Teleports only when idle, outside the magenta field, with no telegraph running. The
        // method returns whether or not the teleport worked, so neither movement nor skill choice
        // runs that tick.
        if (!this.isClone() && !this.magentaFieldActive && this.teleportTelegraphTicks <= 0 && distance > teleportRange && this.currentSkill == SKILL_NONE) {
            if (this.teleportNearTarget(target)) {
                this.skillCooldown = Math.max(this.skillCooldown, 10);
            }
            return;
        }
        // 分身原地不动；本体在允许移动的技能中按阶段走位。
        if (this.isClone()) {
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(0.0F, 0.0F);
        } else if (this.canMoveDuringCurrentSkill()) {
            // In stage one, a boss with an unfinished path turns toward the target by up to 360
            // degrees.
            if (!this.isMeleeStage() && this.m_21573_().m_26570_() != null && !this.m_21573_().m_26571_()) {
                this.faceEntitySmoothly(target, 360.0F);
            }
            this.updateCombatMovement(target, distance);
        } else {
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(0.0F, 0.0F);
        }
        // The first eligible tick only sets skillStartPending; the next one calls chooseSkill. Any
        // running skill or cooldown clears the flag, and shouldTriggerReactiveGuard also reads it.
        if (this.currentSkill == SKILL_NONE && this.skillCooldown <= 0) {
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

    /**
     * Swing, guard and blink snap to the target; idle snaps only when navigation m_26571_ reports
     * done. The distance parameter is not read.
     */
    private boolean shouldFaceTargetImmediately(double distance) {
        return this.currentSkill == SKILL_SWING || this.currentSkill == SKILL_GUARD || this.currentSkill == SKILL_BLINK || this.currentSkill == SKILL_NONE && this.m_21573_().m_26571_();
    }

    /**
     * Stage two and swings close in to melee; stage-one skills keep the ranged strafing pattern.
     */
    private void updateCombatMovement(LivingEntity target, double distance) {
        if (this.currentSkill == SKILL_SWING || this.isMeleeStage()) {
            this.maintainMeleeDistance(target, distance);
        } else {
            this.maintainRangedDistance(target, distance);
        }
    }

    /**
     * Moves through the move control with forward 1 instead of pathfinding, locking the yaw on the
     * target every tick while advancing.
     */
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

    /**
     * Between 18 and 22.5 blocks the previous forward or backward choice is kept: backing away
     * from 20 continues until past 22.5, then advancing continues until under 18, so the boss
     * swings back and forth inside that band.
     */
    private void maintainRangedDistance(LivingEntity target, double distance) {
        // 水平距离（忽略 Y）用于移动位移判断
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // 超过 50 格时直线前进追近
        if (horizontalDist > RANGED_STRAFE_RANGE) {
            this.m_21573_().m_26573_();
            this.m_21566_().m_24988_(0.5F, 0.0F);
            this.setLockedYaw(this.getTargetYaw(target));
            this.rangedStrafeTicks = -1;
            return;
        }

        // 侧移走位：每 20 tick 有 30% 概率换侧移方向。
        this.m_21573_().m_26573_();
        // The first call only picks a random side; after that, every 20 ticks there is a 30%
        // chance to flip it.
        if (this.rangedStrafeTicks < 0) {
            this.rangedStrafingClockwise = this.f_19796_.m_188499_();
            this.rangedStrafeTicks = 0;
        } else if (++this.rangedStrafeTicks >= RANGED_STRAFE_DIRECTION_TICKS) {
            if (this.f_19796_.m_188501_() < RANGED_STRAFE_SWITCH_CHANCE) {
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
        // Remembered for the next call's middle-band decision.
        this.rangedStrafingBackwards = forward < 0.0F;
        this.m_21566_().m_24988_(forward, strafe);
        this.setLockedYaw(this.getTargetYaw(target));
    }
    // 按优先级启动排队的技能：分身、凝聚、品红结界；成功启动时返回 true。
    private boolean tryStartPendingSkill() {
        // 有待放的品红结界时中止格挡技能 2。
        if (this.pendingMagentaFieldCasts > 0 && this.currentSkill == SKILL_GUARD && !this.m_21224_()) {
            // A queued magenta cast cuts a guard short, clearing the synced guard and animation
            // state directly because endSkill is not used.
            this.f_19804_.m_135381_(DATA_GUARDING, false);
            this.currentSkill = SKILL_NONE;
            this.skillTicks = 0;
            this.skillDuration = 0;
            this.f_19804_.m_135381_(DATA_ANIMATION, SKILL_NONE);
            this.f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        }

        if (this.currentSkill != SKILL_NONE || this.m_21224_()) {
            return false;
        }
        if (this.teleportTelegraphTicks > 0) {
            return false;
        }
        if (this.magentaFieldActive) {
            return false;
        }

        // Clone and condense casts ignore skillCooldown; a clone cast that cannot start because 6
        // clones are alive stays queued.
        if (this.pendingCloneCast && this.canCastCloneSkill()) {
            this.pendingCloneCast = false;
            this.startSkill(SKILL_CLONE, CLONE_CAST_TICKS, 20);
            return true;
        }

        // The queued condense always clears pendingCondensePurple first, so this orb is created
        // with the non-purple variant.
        if (this.pendingCondenseCast) {
            this.pendingCondenseCast = false;
            this.pendingCondensePurple = false;
            this.startSkill(SKILL_CONDENSE, CONDENSE_CAST_TICKS, 20);
            return true;
        }

        // Only magenta casts wait for the cooldown.
        if (this.skillCooldown > 0) {
            return false;
        }

        if (this.pendingMagentaFieldCasts > 0) {
            this.pendingMagentaFieldCasts--;
            this.startSkill(SKILL_MAGENTA_FIELD_CAST, MAGENTA_FIELD_CAST_TICKS, 20);
            return true;
        }
        return false;
    }

    /**
     * Skills that allow walking; for the others tickCombat stops navigation and zeroes the move
     * input.
     */
    private boolean canMoveDuringCurrentSkill() {
        return this.currentSkill == SKILL_NONE || this.currentSkill == SKILL_SWING || this.currentSkill == SKILL_YELLOW_LASER || this.currentSkill == SKILL_PURPLE_FIELD
                || this.currentSkill == SKILL_CLONE || this.currentSkill == SKILL_STARFALL || this.currentSkill == SKILL_CONDENSE || this.currentSkill == SKILL_NOTE_BEAM;
    }

    /**
     * Stage one casts only within 50 blocks; beyond that, no skill is chosen and the mover closes
     * in.
     */
    private void chooseSkill(LivingEntity target, double distance) {
        if (this.isMeleeStage()) {
            this.chooseMeleeSkill(target, distance);
            return;
        }
        if (distance <= 50.0D) {
            this.chooseStageOneRangedSkill(target);
        }
    }

    /**
     * At 4 blocks: 40% spin slash, else swing. At 10 blocks: 40% sword wave, else sword-up hold.
     * At 20 blocks: leap slam. With the magenta field active, or for a clone, only a swing within
     * 5 blocks is possible.
     */
    private void chooseMeleeSkill(LivingEntity target, double distance) {
        if (this.magentaFieldActive) {
            if (distance <= MELEE_RANGE) {
                this.startSkill(SKILL_SWING, SWING_DURATION_TICKS, SWING_COOLDOWN_TICKS);
            }
            return;
        }
        if (this.isClone()) {
            if (distance <= MELEE_RANGE) {
                this.startSkill(SKILL_SWING, SWING_DURATION_TICKS, SWING_COOLDOWN_TICKS);
            }
            return;
        }
        if (distance <= MELEE_RANGE) {
            if (this.f_19796_.m_188503_(100) < CLOSE_RANGE_SPIN_WEIGHT) {
                this.startSkill(SKILL_SPIN_SLASH, SPIN_SLASH_DURATION_TICKS, 0);
            } else {
                this.startSkill(SKILL_SWING, SWING_DURATION_TICKS, SWING_COOLDOWN_TICKS);
            }
            return;
        }
        if (distance <= SWORD_SKILL_MAX_RANGE) {
            if (this.f_19796_.m_188503_(100) < SWORD_WAVE_WEIGHT) {
                this.startSkill(SKILL_SWORD_WAVE, SWORD_WAVE_DURATION_TICKS, 0);
            } else {
                this.startSkill(SKILL_SWORD_UP_HOLD, SWORD_UP_HOLD_DURATION_TICKS, 0);
            }
            return;
        }
        this.startSkill(SKILL_LEAP_SLAM, LEAP_SLAM_DURATION_TICKS, 0);
    }

    private boolean isMeleeStage() {
        return this.f_19804_.m_135370_(DATA_STAGE) >= STAGE_TWO;
    }

    public boolean isStageTwoSkin() {
        return this.f_19804_.m_135370_(DATA_STAGE_TWO_SKIN);
    }

    public boolean isBlinking() {
        return this.f_19804_.m_135370_(DATA_ANIMATION) == SKILL_BLINK;
    }

    /**
     * Clones skip the roll and cast the skill their role assigns.
     */
    private void chooseStageOneRangedSkill(LivingEntity target) {
        if (this.isClone()) {
            this.chooseCloneAssignedSkill(target);
            return;
        }
        // 60% 释放紫色凝聚，40% 释放音符波束。
        int roll = this.f_19796_.m_188503_(100);
        if (roll < CONDENSE_RANGED_ATTACK_CHANCE) {
            this.pendingCondensePurple = true;
            this.startSkill(SKILL_CONDENSE, CONDENSE_CAST_TICKS, 20);
        } else {
            this.startNoteBeamSkill();
        }
    }

    /**
     * 40-tick beam with a 40-tick cooldown; endSkill then raises it to at least 40 again.
     */
    private void startNoteBeamSkill() {
        this.startSkill(SKILL_NOTE_BEAM, NOTE_BEAM_DURATION_TICKS, 40);
    }

    /**
     * Aims once at the target's mid-height. Speed is distance / 20 with a floor of 0.2: a 30-block
     * shot moves 1.5 per tick and arrives in 20 ticks. With no target the skill ends and the
     * origin stays the zero vector.
     */
    private void prepareNoteBeam() {
        this.noteBeamOrigin = Vec3.f_82478_;
        LivingEntity target = this.getSkillTarget(NOTE_BEAM_RANGE);
        if (target == null) {
            this.endSkill();
            return;
        }
        this.noteBeamOrigin = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.6D, 0.0D);
        this.noteBeamAim = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        this.noteBeamHead = this.noteBeamOrigin;
        this.noteBeamSpeed = Math.max(this.noteBeamOrigin.m_82554_(this.noteBeamAim) / NOTE_BEAM_TRAVEL_TICKS, 0.2D);
        this.noteBeamHitDone = false;
        this.m_5496_(SoundEvents.f_12211_.m_203334_(), 2.0F, 1.1F + this.f_19796_.m_188501_() * 0.2F);
    }

    /**
     * The head moves toward the fixed aim point, never past it; each step's swept segment is
     * tested against the target centre, and the first hit stops further hit checks for this beam.
     */
    private void tickNoteBeam() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Vec3 delta = noteBeamAim.m_82546_(noteBeamHead);
        double distance = delta.m_82553_();
        // Once the head has reached the aim point, ticking does nothing more.
        if (distance <= 0.0001D) {
            return;
        }
        Vec3 nextHead = distance <= noteBeamSpeed
                ? noteBeamAim
                : noteBeamHead.m_82549_(delta.m_82541_().m_82490_(noteBeamSpeed));
        spawnNoteBeamParticles(serverLevel, noteBeamHead, nextHead);
        if (!noteBeamHitDone) {
            LivingEntity target = getSkillTarget(NOTE_BEAM_RANGE);
            if (target != null && target.m_6084_() && canDamageTarget(target)) {
                Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
                if (distanceToSegmentSqr(targetCenter, noteBeamHead, nextHead) <= 2.25D) {
                    noteBeamHitDone = true;
                    target.m_6469_(m_269291_().m_269104_(this, this), NOTE_BEAM_DAMAGE);
                }
            }
        }
        noteBeamHead = nextHead;
    }

    /**
     * About 4 points per block, with both ends included: a 1.5-block step gives 6 steps and 7
     * particles.
     */
    private void spawnNoteBeamParticles(ServerLevel serverLevel, Vec3 from, Vec3 to) {
        double distance = from.m_82554_(to);
        int steps = Math.max(1, (int) (distance * 4.0D));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            serverLevel.m_8767_(ParticleTypes.f_123758_,
                    point.f_82479_ + (f_19796_.m_188500_() - 0.5D) * 0.15D,
                    point.f_82480_ + (f_19796_.m_188500_() - 0.5D) * 0.15D,
                    point.f_82481_ + (f_19796_.m_188500_() - 0.5D) * 0.15D,
                    1, f_19796_.m_188500_(), 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Projects the point onto the segment, clamps t to 0..1 and returns the squared distance to
     * that closest point; a degenerate segment falls back to its start.
     */
    private double distanceToSegmentSqr(Vec3 point, Vec3 segmentStart, Vec3 segmentEnd) {
        Vec3 segment = segmentEnd.m_82546_(segmentStart);
        double lengthSqr = segment.m_82556_();
        if (lengthSqr < 1.0E-8D) {
            return point.m_82557_(segmentStart);
        }
        double t = Mth.m_14008_(point.m_82546_(segmentStart).m_82526_(segment) / lengthSqr, 0.0D, 1.0D);
        return point.m_82557_(segmentStart.m_82549_(segment.m_82490_(t)));
    }

    /**
     * Role 1 casts starfall, roles 2 to 6 cast field types 1 to 5, and any other role casts a
     * random field.
     */
    private void chooseCloneAssignedSkill(LivingEntity target) {
        if (cloneRole == CLONE_ROLE_STARFALL) {
            startStarfall(target);
            return;
        }
        if (cloneRole >= 2 && cloneRole <= 6) {
            startPurpleField(target, cloneRole - 1);
            return;
        }
        startPurpleField(target, 0);
    }

    /**
     * The field is centred on the target's feet at cast time and spawned immediately; the skill
     * itself runs 40 ticks with a 50-tick cooldown.
     */
    private void startPurpleField(LivingEntity target, int fixedFieldType) {
        purpleFieldCenter = target.m_20182_();
        faceEntityNow(target);
        spawnPurpleFieldEntity(fixedFieldType);
        startSkill(SKILL_PURPLE_FIELD, 40, 50);
    }

    /**
     * For a clone whose owner is loaded, the field is owned by the owner boss instead of the
     * clone.
     */
    private void spawnPurpleFieldEntity(int fixedFieldType) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        int fieldType = fixedFieldType > 0 ? fixedFieldType : 1 + f_19796_.m_188503_(FIELD_TYPE_COUNT);
        HuayueBossEntity fieldOwner = this;
        if (isClone() && getCloneOwner() instanceof HuayueBossEntity owner) {
            fieldOwner = owner;
        }
        MagicFieldEntity field = MagicFieldEntity.createPurple(serverLevel, fieldOwner, purpleFieldCenter, PURPLE_FIELD_TOTAL_TICKS, fieldType);
        serverLevel.m_7967_(field);
    }

    /**
     * Spawns the starry sky at the target's feet and casts for 40 ticks with a 50-tick cooldown.
     */
    private void startStarfall(LivingEntity target) {
        faceEntityNow(target);
        spawnStarrySky(target.m_20182_());
        startSkill(SKILL_STARFALL, STARFALL_CAST_TICKS, STARFALL_COOLDOWN_TICKS);
    }

    private void spawnStarrySky(Vec3 center) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        HuayueBossEntity starOwner = this;
        if (isClone() && getCloneOwner() instanceof HuayueBossEntity owner) {
            starOwner = owner;
        }
        StarrySkyEntity star = new StarrySkyEntity(ModEntities.STARRY_SKY.get(), serverLevel);
        star.setOwner(starOwner);
        star.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        serverLevel.m_7967_(star);
    }

    /**
     * Called every tick by tickMagentaField: it does nothing while the stored UUID resolves to a
     * live field, otherwise it spawns a new one and stores its UUID.
     */
    private void ensureMagentaFieldEntity() {
        if (!(m_9236_() instanceof ServerLevel serverLevel) || !magentaFieldActive || m_21224_()) {
            return;
        }
        if (magentaFieldEntityId != null && serverLevel.m_8791_(magentaFieldEntityId) instanceof MagicFieldEntity existing && existing.m_6084_()) {
            return;
        }
        MagicFieldEntity field = MagicFieldEntity.createMagenta(serverLevel, this);
        serverLevel.m_7967_(field);
        magentaFieldEntityId = field.m_20148_();
    }

    /**
     * Removes the field entity if it is loaded, and forgets the UUID either way.
     */
    private void discardMagentaFieldEntity() {
        if (magentaFieldEntityId != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(magentaFieldEntityId);
            if (entity != null) {
                entity.m_146870_();
            }
        }
        magentaFieldEntityId = null;
    }

    /**
     * Has no effect in stage one, so a final stand entered before stage two ends its magenta cast
     * without a field.
     */
    private void activateMagentaField() {
        if (f_19804_.m_135370_(DATA_STAGE) < STAGE_TWO || m_21224_()) {
            return;
        }
        magentaFieldActive = true;
        ensureMagentaFieldEntity();
    }

    /**
     * Stops navigation, records the skill, resets its counters and hit list, raises the cooldown,
     * optionally locks a target and faces it, syncs the animation and plays a sound.
     */
    private void startSkill(int skill, int duration, int cooldown) {
        // Computed before navigation is stopped, because isCurrentlyMovingForSkillAnimation reads
        // the active path.
        boolean movingForSkillAnimation = skill != SKILL_MAGENTA_FIELD_CAST && skill != SKILL_SHIELD && skill != SKILL_SWORD_UP_HOLD && skill != SKILL_SWORD_WAVE && isCurrentlyMovingForSkillAnimation();
        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(DATA_SKILL_MOVING, movingForSkillAnimation);
        currentSkill = skill;
        skillTicks = 0;
        skillDuration = duration;
        skillCooldown = Math.max(skillCooldown, cooldown);
        swingHitTargets.clear();
        skillTargetId = null;
        // Only a live, damageable target is locked; otherwise skillTargetId stays null and
        // getSkillTarget falls back later.
        if (shouldTrackSkillTarget(skill)) {
            LivingEntity target = m_5448_();
            skillTargetId = target != null && target.m_6084_() && canDamageTarget(target) ? target.m_20148_() : null;
        }
        if (skill == SKILL_YELLOW_LASER || skill == SKILL_SWORD_UP_HOLD) {
            faceSkillTarget(70.0D);
        }
        // Prayer and shield face the target once, then freeze that yaw in castLockedYaw for
        // m_8119_ to enforce.
        if (skill == SKILL_PRAYER || skill == SKILL_SHIELD) {
            LivingEntity target = getSkillTarget(70.0D);
            if (target != null) {
                faceEntityNow(target);
            }
            castLockedYaw = m_146908_();
        }
        f_19804_.m_135381_(DATA_ANIMATION, skill);
        switch (skill) {
            case SKILL_GUARD -> {
                f_19804_.m_135381_(DATA_GUARDING, true);
                m_5496_(SoundEvents.f_12346_, 1.5F, 0.7F);
            }
            case SKILL_PURPLE_FIELD, SKILL_YELLOW_LASER, SKILL_PRAYER, SKILL_MAGENTA_FIELD_CAST, SKILL_CLONE, SKILL_CONDENSE, SKILL_NOTE_BEAM -> m_5496_(SoundEvents.f_11862_, 1.4F, 0.85F + f_19796_.m_188501_() * 0.2F);
            case SKILL_BLINK -> m_5496_(SoundEvents.f_11852_, 1.25F, 1.25F);
            case SKILL_SPAWN -> m_5496_(SoundEvents.f_11736_, 1.2F, 1.4F);
            case SKILL_STARFALL -> m_5496_(SoundEvents.f_11858_, 1.5F, 0.8F + f_19796_.m_188501_() * 0.2F);
            case SKILL_SHIELD -> m_5496_(SoundEvents.f_11868_, 1.4F, 0.9F + f_19796_.m_188501_() * 0.2F);
            case SKILL_SWORD_UP_HOLD -> m_5496_(SoundEvents.f_11868_, 1.4F, 0.9F + f_19796_.m_188501_() * 0.2F);
            default -> m_5496_(SoundEvents.f_12317_, 1.2F, 0.75F);
        }
    }

    /**
     * Advances the running skill by one tick and fires its timed events; with no skill running it
     * keeps the synced animation and guard flag cleared.
     */
    private void tickCurrentSkill() {
        if (currentSkill == SKILL_NONE) {
            f_19804_.m_135381_(DATA_ANIMATION, SKILL_NONE);
            f_19804_.m_135381_(DATA_GUARDING, false);
            return;
        }
        skillTicks++;
        int t = skillTicks;
        switch (currentSkill) {
            case SKILL_SWING -> {
                faceSkillTarget(SWING_LOCK_RANGE);
                // Hit checks run on ticks 8 to 13; swingHitTargets keeps each target to one hit
                // across those six ticks.
                if (t >= 8 && t <= 13) {
                    performSwing();
                }
                if (t >= skillDuration) {
                    endSkill();
                }
            }
            case SKILL_GUARD -> {
                f_19804_.m_135381_(DATA_GUARDING, true);
                if (t >= skillDuration) endSkill();
            }
            case SKILL_YELLOW_LASER -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if (t == 1) {
                    summonYellowLaserOrbs();
                }
                if (t >= skillDuration) endSkill();
            }
            case SKILL_PURPLE_FIELD -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if (t >= skillDuration) endSkill();
            }
            case SKILL_PRAYER -> {
                if (t >= skillDuration) {
                    endSkill();
                    // The stage-two skin flag is set after endSkill, at the end of the
                    // stage-change prayer.
                    f_19804_.m_135381_(DATA_STAGE_TWO_SKIN, true);
                }
            }
            case SKILL_MAGENTA_FIELD_CAST -> {
                holdPositionDuringMagentaCast();
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if (t >= skillDuration) {
                    // The field turns on before endSkill so tickMagentaField sees it on the next
                    // call.
                    activateMagentaField();
                    endSkill();
                }
            }
            case SKILL_BLINK -> {
                if (t >= skillDuration) {
                    // Undoes the m_6842_(true) set in performTeleport, and drops the destination
                    // so the ring there stops.
                    m_6842_(false);
                    endSkill();
                    telegraphDestination = null;
                }
            }
            case SKILL_SPAWN -> {
                if (t >= skillDuration) endSkill();
            }
            case SKILL_CLONE -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if (t >= skillDuration) {
                    summonClones();
                    endSkill();
                }
            }
            case SKILL_SPIN_SLASH -> {
                if (t < SPIN_SLASH_SPIN_START_TICK) {
                    faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                    // Telegraph ring on ticks 1 and 6, sized to the hit radius.
                    if (t % 5 == 1) spawnTelegraphRing(m_20182_(), SPIN_SLASH_AOE_RADIUS);
                }
                if (t == SPIN_SLASH_SPIN_START_TICK) {
                    m_5496_(SoundEvents.f_12317_, 1.4F, 0.6F);
                    // Four auras 90 degrees apart, starting 90 degrees left of facing, which
                    // covers all four sides.
                    fireBladeAuraFan(SPIN_SLASH_AURA_COUNT, 90.0F, 45.0F);
                }
                // Sweep particles on even ticks from 10 to 18.
                if (t >= SPIN_SLASH_SPIN_START_TICK && t <= SPIN_SLASH_HIT_END_TICK && t % 2 == 0 && m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123797_, m_20185_(), m_20186_() + 1.2D, m_20189_(), 3, 1.2D, 0.3D, 1.2D, 0.02D);
                }
                if (t >= SPIN_SLASH_HIT_START_TICK && t <= SPIN_SLASH_HIT_END_TICK) performSpinSlash();
                if (t >= skillDuration) endSkill();
            }
            case SKILL_LEAP_SLAM -> {
                if (t < LEAP_SLAM_LEAP_START_TICK) {
                    faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                    // Ring under the target on ticks 1 and 5 so players can see the landing zone.
                    if (t % 4 == 1) {
                        LivingEntity follow = getSkillTarget(70.0D);
                        if (follow != null) spawnTelegraphRing(follow.m_20182_(), LEAP_SLAM_AOE_RADIUS);
                    }
                }
                if (t == LEAP_SLAM_LEAP_START_TICK) {
                    lockLeapSlamTrajectory();
                    m_5496_(SoundEvents.f_11893_, 1.2F, 1.2F);
                }
                // Ticks 9 to 19 set horizontal speed to 1.25 along the locked direction, about 11
                // ticks of forced glide.
                if (t > LEAP_SLAM_LEAP_START_TICK && t < LEAP_SLAM_LAND_TICK) {
                    this.m_21573_().m_26573_();
                    Vec3 v = m_20184_();
                    m_20334_(leapSlamDirX * leapSlamSpeed, v.f_82480_, leapSlamDirZ * leapSlamSpeed);
                }
                if (t == LEAP_SLAM_LAND_TICK) {
                    Vec3 v = m_20184_();
                    // On landing, horizontal speed drops to 20% so the boss does not slide past
                    // the impact point.
                    m_20334_(v.f_82479_ * 0.2D, v.f_82480_, v.f_82481_ * 0.2D);
                    spawnLeapSlamImpactEffects();
                    m_5496_(SoundEvents.f_11913_, 1.2F, 0.8F);
                    m_5496_(SoundEvents.f_11668_, 1.0F, 0.7F);
                }
                if (t >= LEAP_SLAM_LAND_TICK && t <= LEAP_SLAM_HIT_END_TICK) performLeapSlamDamage();
                if (t >= skillDuration) endSkill();
            }
            case SKILL_STARFALL -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if (t >= skillDuration) endSkill();
            }
            case SKILL_SHIELD -> {
                holdPositionDuringMagentaCast();
                if (t >= skillDuration) {
                    activateEclipseShield();
                    endSkill();
                }
            }
            case SKILL_CONDENSE -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if (t >= skillDuration) {
                    castCondenseOrb();
                    endSkill();
                }
            }
            // Tick 1 prepares the beam and later ticks advance it; the currentSkill check covers
            // prepareNoteBeam having already ended the skill.
            case SKILL_NOTE_BEAM -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if (t == 1) {
                    prepareNoteBeam();
                } else if (!noteBeamOrigin.equals(Vec3.f_82478_)) {
                    tickNoteBeam();
                }
                if (currentSkill == SKILL_NOTE_BEAM && t >= skillDuration) {
                    endSkill();
                }
            }
            case SKILL_SWORD_UP_HOLD -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                // The summon resets the schedule to 40 and 20, so it is overwritten right after
                // with 10 and 10.
                if (t == 1) {
                    summonYellowLaserOrbs();
                    yellowLaserLaunchOffset = SWORD_UP_HOLD_FIRST_LAUNCH_OFFSET;
                    yellowLaserOrbInterval = SWORD_UP_HOLD_ORB_INTERVAL_TICKS;
                }
                if (t >= skillDuration) endSkill();
            }
            case SKILL_SWORD_WAVE -> {
                faceSkillTargetSmoothly(70.0D, CAST_FACE_TURN_DEGREES);
                if ((t - 1) % SWORD_WAVE_INTERVAL_TICKS == 0) fireSwordWave();
                if (t >= skillDuration) endSkill();
            }
            // The tilt ends early as soon as any target exists, and clears the reaction player.
            case SKILL_HEAD_TILT_LEFT, SKILL_HEAD_TILT_RIGHT -> {
                this.m_21573_().m_26573_();
                faceReactionPlayer();
                if (m_5448_() != null || t >= skillDuration) {
                    endSkill();
                    creativeReactionPlayerId = null;
                }
            }
            // Any other id ends at once, including a loaded skill id with no case here.
            default -> endSkill();
        }
    }

    /**
     * Launches one orb per scheduled tick in YELLOW_LASER_LAUNCH_ORDER. After 5 shots, or when the
     * orb list has been emptied mid-sequence, the sequence stops; an invalid target discards the
     * unlaunched orbs and marks the sequence finished.
     */
    private void tickYellowLaserSequence() {
        if (!yellowLaserSequenceActive || m_21224_()) {
            return;
        }
        yellowLaserSequenceTicks++;
        if (yellowLaserShots >= YELLOW_LASER_ORB_COUNT) {
            yellowLaserSequenceActive = false;
            yellowLaserOrbs.clear();
            return;
        }
        if (yellowLaserShots > 0 && yellowLaserOrbs.isEmpty()) {
            yellowLaserSequenceActive = false;
            yellowLaserShots = 0;
            return;
        }
        // Next launch tick = offset + shots × interval: with 40 and 20, the third orb (shots = 2)
        // launches at sequence tick 80.
        int nextLaunchTick = yellowLaserLaunchOffset + yellowLaserShots * yellowLaserOrbInterval;
        if (yellowLaserSequenceTicks < nextLaunchTick) {
            return;
        }
        LivingEntity launchTarget = getSkillTarget(70.0D);
        if (launchTarget == null) {
            launchTarget = m_5448_();
        }
        if (launchTarget != null && isValidSkillTarget(launchTarget, 70.0D)) {
            int orbIndex = YELLOW_LASER_LAUNCH_ORDER[yellowLaserShots];
            launchYellowLaserOrb(orbIndex, launchTarget);
            yellowLaserShots++;
        } else {
            discardPendingYellowLaserOrbs();
            yellowLaserShots = YELLOW_LASER_ORB_COUNT;
        }
    }

    /**
     * Shared by the magenta cast and the shield cast: navigation stops and horizontal velocity is
     * zeroed every tick, while vertical motion is kept.
     */
    private void holdPositionDuringMagentaCast() {
        this.m_21573_().m_26573_();
        Vec3 movement = m_20184_();
        m_20334_(0.0D, movement.f_82480_, 0.0D);
    }

    /**
     * Returns to idle. The synced guard flag is cleared only when the guard is the skill ending.
     */
    private void endSkill() {
        int finishedSkill = currentSkill;
        if (currentSkill == SKILL_GUARD) {
            f_19804_.m_135381_(DATA_GUARDING, false);
        }
        currentSkill = SKILL_NONE;
        skillTicks = 0;
        skillDuration = 0;
        swingHitTargets.clear();
        skillTargetId = null;
        noteBeamOrigin = Vec3.f_82478_;
        noteBeamAim = Vec3.f_82478_;
        noteBeamHead = Vec3.f_82478_;
        f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        f_19804_.m_135381_(DATA_ANIMATION, SKILL_NONE);
        m_20242_(false);
        // A guard leaves no 40-tick gap, so an attack can follow it immediately.
        if (finishedSkill != SKILL_GUARD) {
            skillCooldown = Math.max(skillCooldown, SKILL_GAP_TICKS);
        }
        // After its one assigned cast, a clone's remaining life drops to at most 20 ticks: 150
        // remaining becomes 20.
        if (isClone() && (finishedSkill == SKILL_YELLOW_LASER || finishedSkill == SKILL_PURPLE_FIELD || finishedSkill == SKILL_STARFALL)) {
            cloneLifeTicks = Math.min(cloneLifeTicks, 20);
        }
        // A finished clone cast queues a condense orb, which tryStartPendingSkill starts without
        // waiting for the cooldown.
        if (!isClone() && finishedSkill == SKILL_CLONE) {
            pendingCondenseCast = true;
        }
    }

    /**
     * Guard, blink, spawn, shield and head tilts do not lock a target.
     */
    private boolean shouldTrackSkillTarget(int skill) {
        return skill == SKILL_SWING || skill == SKILL_YELLOW_LASER || skill == SKILL_PURPLE_FIELD || skill == SKILL_STARFALL || skill == SKILL_CONDENSE
                || skill == SKILL_PRAYER || skill == SKILL_MAGENTA_FIELD_CAST || skill == SKILL_CLONE || skill == SKILL_SPIN_SLASH || skill == SKILL_LEAP_SLAM
                || skill == SKILL_NOTE_BEAM || skill == SKILL_SWORD_UP_HOLD || skill == SKILL_SWORD_WAVE;
    }

    /**
     * Clears the synced animation early once elapsed reaches the cast length, but only while it
     * still shows the running skill.
     */
    private void clearCastAnimationAfter(int elapsed, int castAnimationTicks) {
        if (elapsed >= castAnimationTicks && f_19804_.m_135370_(DATA_ANIMATION) == currentSkill) {
            f_19804_.m_135381_(DATA_ANIMATION, SKILL_NONE);
            f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        }
    }

    /**
     * Squared horizontal speed above 1e-5, or navigation that is not yet done.
     */
    private boolean isCurrentlyMovingForSkillAnimation() {
        Vec3 movement = m_20184_();
        double horizontalSpeedSqr = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
        return horizontalSpeedSqr > 1.0E-5D || !this.m_21573_().m_26571_();
    }

    /**
     * Checks a 7-block cube of damageable entities; a target's UUID is recorded before the hit, so
     * a blocked hit also counts as used.
     */
    private void performSwing() {
        Vec3 center = m_20182_().m_82520_(0.0D, m_20206_() * 0.5D, 0.0D);
        Vec3 forward = horizontalLook();
        for (LivingEntity target : getNearbyTargets(7.0D)) {
            if (swingHitTargets.contains(target.m_20148_())) {
                continue;
            }
            if (isInsideSwingArc(target, center, forward)) {
                swingHitTargets.add(target.m_20148_());
                applySwingHit(target);
            }
        }
    }

    /**
     * Allowance is 7 plus half of both widths: two 0.6-wide bodies give 7.6. Within 2 blocks every
     * target is hit; farther out, the normalised direction must have a dot product of at least
     * -0.25 with facing, about 104 degrees either side.
     */
    private boolean isInsideSwingArc(LivingEntity target, Vec3 center, Vec3 forward) {
        if (!hasSwingVerticalOverlap(target)) {
            return false;
        }
        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 horizontalDelta = new Vec3(targetCenter.f_82479_ - center.f_82479_, 0.0D, targetCenter.f_82481_ - center.f_82481_);
        double horizontalAllowance = 7.0D + (m_20205_() + target.m_20205_()) * 0.5D;
        if (horizontalDelta.m_82556_() > horizontalAllowance * horizontalAllowance) {
            return false;
        }
        // Targets within 2 blocks are always hit, regardless of facing
        if (horizontalDelta.m_82556_() < 4.0D) {
            return true;
        }
        return horizontalDelta.m_82541_().m_82526_(forward) >= -0.25D;
    }

    /**
     * The boss box stretched 1.25 up and down must overlap the target box vertically.
     */
    private boolean hasSwingVerticalOverlap(LivingEntity target) {
        AABB weaponBounds = m_20191_().m_82377_(0.0D, 1.25D, 0.0D);
        AABB targetBounds = target.m_20191_();
        return targetBounds.f_82292_ >= weaponBounds.f_82289_ && targetBounds.f_82289_ <= weaponBounds.f_82292_;
    }

    /**
     * A blocking shield cancels the damage and plays a sound instead.
     */
    private void applySwingHit(LivingEntity target) {
        if (isAttackBlockedByShield(target)) {
            playShieldBlockFeedback(target);
            return;
        }
        target.m_6469_(m_269291_().m_269333_(this), 15.0F);
    }

    /**
     * Blocks only when the player is using an item that can SHIELD_BLOCK and the horizontal
     * direction built from the two positions has a negative dot product with the player's look;
     * after Y is zeroed the vector is not unit length, so only the sign is used.
     */
    private boolean isAttackBlockedByShield(LivingEntity target) {
        if (target instanceof Player player && player.m_21254_()) {
            ItemStack blockingItem = player.m_21211_();
            if (!blockingItem.canPerformAction(ToolActions.SHIELD_BLOCK)) {
                return false;
            }

            Vec3 look = player.m_20252_(1.0F);
            Vec3 toUs = this.m_20182_().m_82505_(player.m_20182_()).m_82541_();
            toUs = new Vec3(toUs.f_82479_, 0.0, toUs.f_82481_);
            return toUs.m_82526_(look) < 0.0;
        }
        return false;
    }

    /**
     * Played at the blocking target's position, with pitch 0.8 to 1.2.
     */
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

    /**
     * radius × 8 points: 28 for the 3.5-block spin radius, 24 for the 3-block slam radius.
     */
    private void spawnTelegraphRing(Vec3 center, double radius) {
        if (this.m_9236_() instanceof ServerLevel level) {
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

    /**
     * Queries a 5.5-block cube, then hits targets within 3.5 blocks plus half their width
     * horizontally and 3 blocks vertically, pushing them outward by 0.5 and up by 0.15.
     */
    private void performSpinSlash() {
        for (LivingEntity target : getNearbyTargets(5.5)) {
            if (swingHitTargets.contains(target.m_20148_())) {
                continue;
            }

            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            double allowedRadius = SPIN_SLASH_AOE_RADIUS + target.m_20205_() * 0.5;
            if (dx * dx + dz * dz <= allowedRadius * allowedRadius
                    && Math.abs(target.m_20186_() - this.m_20186_()) <= 3.0) {
                swingHitTargets.add(target.m_20148_());

                if (isAttackBlockedByShield(target)) {
                    playShieldBlockFeedback(target);
                    continue;
                }

                target.m_6469_(this.m_269291_().m_269333_(this), SPIN_SLASH_DAMAGE_VALUE);

                double length = Math.sqrt(dx * dx + dz * dz);
                if (length > 0.0001) {
                    var motion = target.m_20184_();
                    target.m_20334_(
                            motion.f_82479_ + dx / length * SPIN_SLASH_KNOCKBACK,
                            motion.f_82480_ + 0.15,
                            motion.f_82481_ + dz / length * SPIN_SLASH_KNOCKBACK
                    );
                    target.f_19864_ = true;
                }
            }
        }
    }

    /**
     * Locks a unit direction toward the target at speed 1.25. With no target, or a target straight
     * overhead, the boss jumps in place along its facing at speed 0.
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
        this.m_20334_(motion.f_82479_, LEAP_SLAM_JUMP_SPEED, motion.f_82481_);
    }

    /**
     * Hits targets within 3 blocks plus half their width horizontally and 3 blocks vertically,
     * pushing them outward by 0.7 and up by 0.25.
     */
    private void performLeapSlamDamage() {
        for (LivingEntity target : getNearbyTargets(5.0)) {
            if (swingHitTargets.contains(target.m_20148_())) {
                continue;
            }

            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            double allowedRadius = LEAP_SLAM_AOE_RADIUS + target.m_20205_() * 0.5;
            if (dx * dx + dz * dz <= allowedRadius * allowedRadius
                    && Math.abs(target.m_20186_() - this.m_20186_()) <= 3.0) {
                swingHitTargets.add(target.m_20148_());

                if (isAttackBlockedByShield(target)) {
                    playShieldBlockFeedback(target);
                    continue;
                }

                target.m_6469_(this.m_269291_().m_269333_(this), LEAP_SLAM_DAMAGE_VALUE);

                double length = Math.sqrt(dx * dx + dz * dz);
                if (length > 0.0001) {
                    var motion = target.m_20184_();
                    target.m_20334_(
                            motion.f_82479_ + dx / length * LEAP_SLAM_KNOCKBACK,
                            motion.f_82480_ + 0.25,
                            motion.f_82481_ + dz / length * LEAP_SLAM_KNOCKBACK
                    );
                    target.f_19864_ = true;
                }
            }
        }
    }

    /**
     * 42 debris bursts on a 2.75-block circle, each using the block below that point; air falls
     * back to one fixed block state.
     */
    private void spawnLeapSlamImpactEffects() {
        if (this.m_9236_() instanceof ServerLevel level) {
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

    /**
     * The base yaw is facing + offset - step × (count - 1) / 2. For 4 auras, a step of 90 and an
     * offset of 45, that is facing - 90, so the auras go to facing - 90, +0, +90 and +180. Yaw 0
     * maps to the direction (0, 0, 1).
     */
    private void fireBladeAuraFan(int count, float stepDegrees, float offsetDegrees) {
        if (this.m_9236_() instanceof ServerLevel level) {
            float baseYaw = this.m_146908_() + offsetDegrees - stepDegrees * (count - 1) / 2.0F;
            for (int i = 0; i < count; i++) {
                double rad = Math.toRadians(baseYaw + stepDegrees * i);
                Vec3 direction = new Vec3(-Math.sin(rad), 0.0, Math.cos(rad));
                BladeAuraEntity aura = new BladeAuraEntity(level, this);
                aura.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, BLADE_AURA_SPEED, 0.0F);
                level.m_7967_(aura);
            }
        }
    }

    /**
     * Aims in 3D from 0.6 of the boss's height toward the target's mid-height, so the wave tilts
     * up or down; with no target it flies level along facing.
     */
    private void fireSwordWave() {
        if (this.m_9236_() instanceof ServerLevel level) {
            LivingEntity target = getSkillTarget(70.0);
            Vec3 direction;
            if (target != null) {
                Vec3 muzzle = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.6, 0.0);
                Vec3 aim = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
                direction = aim.m_82546_(muzzle).m_82541_();
            } else {
                direction = horizontalLook();
            }

            BladeAuraEntity wave = new BladeAuraEntity(level, this);
            wave.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, BLADE_AURA_SPEED, 0.0F);
            level.m_7967_(wave);
            this.m_5496_(SoundEvents.f_12317_, 1.1F, 0.8F + this.f_19796_.m_188501_() * 0.3F);
        }
    }

    /**
     * Spawns 5 orbs in slot order, each riding this boss so m_19956_ holds them in the fan until
     * launched. A clone's orbs are owned by its boss but keep the clone as caster. The sequence
     * state is reset with the standard 40 and 20 schedule.
     */
    private void summonYellowLaserOrbs() {
        if (this.m_9236_() instanceof ServerLevel level) {
            HuayueBossEntity orbOwner = this;
            if (this.isClone() && this.getCloneOwner() instanceof HuayueBossEntity boss) {
                orbOwner = boss;
            }

            yellowLaserOrbs.clear();
            yellowLaserShots = 0;
            yellowLaserSequenceTicks = 0;
            yellowLaserLaunchOffset = YELLOW_LASER_SUMMON_TICKS;
            yellowLaserOrbInterval = YELLOW_LASER_ORB_INTERVAL_TICKS;
            yellowLaserSequenceActive = true;

            for (int i = 0; i < YELLOW_LASER_ORB_COUNT; i++) {
                YellowLaserEntity orb = new YellowLaserEntity(level, orbOwner);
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

    /**
     * The aim point comes from lastTargetAimPos, kept 5 blocks from the boss. The first direction
     * is random in the plane of the boss's right axis and up, tilted back by up to 15 degrees, and
     * speed is 0.8 × 1.2 to 1.6, so 0.96 to 1.28.
     */
    private void launchYellowLaserOrb(int index, LivingEntity target) {
        if (this.m_9236_() instanceof ServerLevel level && index < yellowLaserOrbs.size()) {
            Entity entity = level.m_8791_(yellowLaserOrbs.get(index));
            if (entity instanceof YellowLaserEntity orb && orb.m_6084_()) {
                Vec3 to = lastTargetAimPos.equals(Vec3.f_82478_)
                        ? target.m_20182_().m_82520_(0.0, 1.0, 0.0)
                        : lastTargetAimPos;

                // 落点与 Boss 保持至少 5 格的水平距离
                to = clampSwordLandingAwayFromBoss(to);

                Vec3 look = horizontalLook();
                Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
                // beta lies in [0, π), so sin(beta) is never negative and the launch never points
                // downward.
                double beta = this.f_19796_.m_188500_() * Math.PI;
                Vec3 inPlane = right.m_82490_(Math.cos(beta)).m_82549_(new Vec3(0.0, 1.0, 0.0).m_82490_(Math.sin(beta)));
                double tilt = this.f_19796_.m_188500_() * Math.toRadians(15.0);
                Vec3 initial = inPlane.m_82490_(Math.cos(tilt))
                        .m_82549_(look.m_82490_(-Math.sin(tilt)))
                        .m_82541_();

                double speed = YELLOW_ARROW_PROJECTILE_SPEED_VALUE * (1.2 + this.f_19796_.m_188500_() * 0.4);
                orb.shootLaser(initial, to, speed);
                orb.setPreHomingDistance(2.0 + this.f_19796_.m_188500_() * 1.0);
                this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.35F);
            }
        }
    }

    /**
     * A point 3 blocks east of the boss is scaled by 5 / 3 to lie 5 blocks east, keeping its Y; a
     * point directly on the boss is pushed 5 blocks along facing.
     */
    private Vec3 clampSwordLandingAwayFromBoss(Vec3 landing) {
        double dx = landing.f_82479_ - this.m_20185_();
        double dz = landing.f_82481_ - this.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal >= SWORD_LANDING_BOSS_EXCLUSION) {
            return landing;
        }
        if (horizontal < 0.0001) {
            Vec3 look = horizontalLook();
            return new Vec3(this.m_20185_() + look.f_82479_ * SWORD_LANDING_BOSS_EXCLUSION, landing.f_82480_, this.m_20189_() + look.f_82481_ * SWORD_LANDING_BOSS_EXCLUSION);
        }
        double scale = SWORD_LANDING_BOSS_EXCLUSION / horizontal;
        return new Vec3(this.m_20185_() + dx * scale, landing.f_82480_, this.m_20189_() + dz * scale);
    }

    /**
     * Only orbs still hovering are removed; launched ones keep flying.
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
        // Also resets the whole sequence, so no further launches are attempted.
        yellowLaserOrbs.clear();
        yellowLaserShots = 0;
        yellowLaserSequenceActive = false;
        yellowLaserSequenceTicks = 0;
    }

    /**
     * Applies the effect for the orb's colour (400 ticks, amplifier 0) before dealing 15 damage;
     * the lifesteal heal uses the nominal 15 whatever the target actually lost.
     */
    public void applyYellowLaserHit(LivingEntity target, int laserType) {
        if (!this.canDamageTarget(target)) {
            return;
        }

        MobEffect effect = switch (laserType) {
            case LASER_RED -> ModEffects.BLOOD_BLOOM.get();
            case LASER_GREEN -> ModEffects.LEECH.get();
            case LASER_BLUE -> ModEffects.MIRROR.get();
            case LASER_PINK -> ModEffects.VOID_MISS.get();
            default -> ModEffects.JUDGEMENT.get();
        };
        target.m_147207_(new MobEffectInstance(effect, EFFECT_DURATION_TICKS, 0, false, false, true), this);
        target.m_6469_(this.m_269291_().m_269104_(this, this), YELLOW_ARROW_DAMAGE_VALUE);
        this.onDealtSkillDamage(YELLOW_ARROW_DAMAGE_VALUE);
    }

    /**
     * Searches a box 10 wide that spans 4 below to 8 above the centre, then keeps a horizontal
     * radius of 5 (25 squared). Lifesteal is reported only on ticks where this boss's f_19797_ is
     * a multiple of 20, while damage and effects apply on every call.
     */
    void applyPurpleFieldDamage(Vec3 center, int fieldType) {
        AABB field = new AABB(
                center.f_82479_ - PURPLE_FIELD_RADIUS,
                center.f_82480_ - 4.0,
                center.f_82481_ - PURPLE_FIELD_RADIUS,
                center.f_82479_ + PURPLE_FIELD_RADIUS,
                center.f_82480_ + 8.0,
                center.f_82481_ + PURPLE_FIELD_RADIUS
        );

        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, field, this::canDamageTarget)) {
            Vec3 flat = new Vec3(target.m_20185_() - center.f_82479_, 0.0, target.m_20189_() - center.f_82481_);
            if (flat.m_82556_() > 25.0) {
                continue;
            }

            target.m_6469_(this.m_269291_().m_269104_(this, this), PURPLE_FIELD_DAMAGE_VALUE);
            if (this.f_19797_ % 20 == 0) {
                this.onDealtSkillDamage(PURPLE_FIELD_DAMAGE_VALUE);
            }
            switch (fieldType) {
                case FIELD_BLACK -> target.m_147207_(new MobEffectInstance(ModEffects.BLACK_SLOW.get(), EFFECT_DURATION_TICKS, 0, false, false, true), this);
                case FIELD_PURPLE -> target.m_147207_(new MobEffectInstance(ModEffects.PULL.get(), EFFECT_DURATION_TICKS, 0, false, false, true), this);
                case FIELD_WHITE -> target.m_147207_(new MobEffectInstance(ModEffects.ARMOR_SHRED.get(), EFFECT_DURATION_TICKS, 0, false, false, true), this);
                case FIELD_CYAN -> target.m_147207_(new MobEffectInstance(ModEffects.HEAL_INVERT.get(), EFFECT_DURATION_TICKS, 0, false, false, true), this);
                // Wither-type fields use amplifier 1; a field type outside 1 to 5 gets damage
                // only.
                case FIELD_WITHER -> target.m_147207_(new MobEffectInstance(MobEffects.f_216964_, EFFECT_DURATION_TICKS, 1, false, false, true), this);
            }
        }
    }

    /**
     * Every second tick, each damageable entity within 5 blocks of the boss box takes true damage
     * of 5% of its max health, at least 1: 20 max gives 1, 200 max gives 10.
     */
    private void tickMagentaField() {
        if (!this.magentaFieldActive || this.f_19804_.m_135370_(DATA_STAGE) < STAGE_TWO || this.m_21224_()) {
            return;
        }

        ensureMagentaFieldEntity();
        if (this.f_19797_ % 2 != 0) {
            return;
        }

        AABB field = this.m_20191_().m_82377_(MAGENTA_FIELD_RADIUS, MAGENTA_FIELD_RADIUS, MAGENTA_FIELD_RADIUS);
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, field, this::canDamageTarget)) {
            double damage = Math.max(1.0, target.m_21233_() * MAGENTA_FIELD_DAMAGE_RATIO_VALUE);
            applyTrueDamage(target, (float) damage, this.customDamage(TRUE_MAGIC_DAMAGE));
        }
    }

    // ==================== 真实伤害 ====================

    private static boolean isTrueDamageProtected(LivingEntity target) {
        // Protects only this boss class, during the final stand, prayer or magenta cast, which are
        // the same windows in which m_6469_ refuses damage.
        return (target instanceof HuayueBossEntity boss) &&
               (boss.finalStandTicks > 0 || boss.currentSkill == SKILL_PRAYER || boss.currentSkill == SKILL_MAGENTA_FIELD_CAST);
    }

    /**
     * Strips hit immunity, six listed effects and additive modifiers, then tries each layer in
     * turn (hurt, health write, synced health slot, reflected fields), each only for damage the
     * earlier layers did not land, and finishes with a death call if health reached zero.
     */
    private void applyTrueDamage(LivingEntity target, float amount, DamageSource source) {
        if (amount <= 0.0F || !target.m_6084_() || target.m_21224_()) return;
        if (isTrueDamageProtected(target)) return;

        clearInvulnerableState(target);
        target.m_21195_(MobEffects.f_19606_);
        target.m_21195_(MobEffects.f_19617_);
        target.m_21195_(MobEffects.f_19605_);
        target.m_21195_(MobEffects.f_19616_);
        target.m_21195_(MobEffects.f_19607_);
        target.m_21195_(MobEffects.f_19600_);

        clearAllTemporaryModifiers(target, Attributes.f_22284_);
        clearAllTemporaryModifiers(target, Attributes.f_22285_);
        clearAllTemporaryModifiers(target, Attributes.f_22278_);
        // Modifiers are cleared on four attributes, including max health, before any damage is
        // dealt.
        clearAllTemporaryModifiers(target, Attributes.f_22276_);

        float remaining = amount;

        remaining -= dealDamageViaHurt(target, source, remaining);
        clearInvulnerableState(target);

        // A hurt on this boss can start the final stand, which pins health at 1; checking again
        // stops the later layers from fighting that.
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

        if (target.m_21223_() <= 0.0F && target.m_6084_() && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        // After the layers, f_19802_ is set to 20 on the target.
        target.f_19802_ = 20;
    }

    /**
     * Zeroes three inherited counters and lastHurt, so the hurt layer is not ignored as a repeat
     * hit.
     */
    private void clearInvulnerableState(LivingEntity target) {
        target.f_19802_ = 0;
        target.f_20917_ = 0;
        target.f_20916_ = 0;
        clearLastHurt(target);
    }

    /**
     * Dealt damage is measured as the health actually lost, not the amount requested.
     */
    private float dealDamageViaHurt(LivingEntity target, DamageSource source, float amount) {
        if (amount <= 0.0F) return 0.0F;
        float before = target.m_21223_();
        try { target.m_6469_(source, amount); } catch (Exception ignored) {}
        return Math.max(0.0F, before - target.m_21223_());
    }

    /**
     * Writes health directly; on this boss the write passes through the m_21153_ override and its
     * caps.
     */
    private float dealDamageViaSetHealth(LivingEntity target, DamageSource source, float amount) {
        float before = target.m_21223_();
        try { target.m_21153_(Math.max(0.0F, before - amount)); } catch (Exception ignored) {}
        float dealt = Math.max(0.0F, before - target.m_21223_());
        if (target.m_21223_() <= 0.0F && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        return dealt;
    }

    /**
     * Writes the synced health slot directly, skipping any setter override.
     */
    private float dealDamageViaSyncData(LivingEntity target, DamageSource source, float amount) {
        float before = target.m_21223_();
        if (before <= 0.0F) return 0.0F;
        try { target.m_20088_().m_135381_(VANILLA_HEALTH_DATA_KEY, Math.max(0.0F, before - amount)); } catch (Exception ignored) {}
        if (target.m_21223_() <= 0.0F && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        return Math.max(0.0F, before - target.m_21223_());
    }

    /**
     * Last resort: adjusts mod-declared fields that probing showed to move health.
     */
    private float dealDamageViaReflectedFields(LivingEntity target, DamageSource source, float amount) {
        float before = target.m_21223_();
        if (before <= 0.0F) return 0.0F;
        writeReflectedHealthFields(target, amount);
        if (target.m_21223_() <= 0.0F && !target.m_21224_()) {
            try { target.m_6667_(source); } catch (Exception ignored) {}
        }
        return Math.max(0.0F, before - target.m_21223_());
    }

    /**
     * Keeps MULTIPLY_TOTAL modifiers and removes every other kind; the list is copied because
     * removal happens inside the loop.
     */
    private static void clearAllTemporaryModifiers(LivingEntity entity, Attribute attribute) {
        AttributeInstance inst = entity.m_21051_(attribute);
        if (inst == null) return;
        for (AttributeModifier mod : new ArrayList<>(inst.m_22122_())) {
            if (mod.m_22217_() != AttributeModifier.Operation.MULTIPLY_TOTAL) {
                inst.m_22120_(mod.m_22209_());
            }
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
        // The scan walks up from the concrete class and stops at LivingEntity or at the first
        // class in a net.minecraft package, so only fields declared by other code are probed.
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
                    probe.write(target, oldValue - HEALTH_PROBE_DELTA);
                    float healthDown = target.m_21223_();
                    probe.write(target, oldValue + HEALTH_PROBE_DELTA);
                    float healthUp = target.m_21223_();
                    probe.write(target, oldValue);
                    // With base health 20, stepping the field down to give 19 and up to give 21
                    // yields a slope of 1; a field where down gives 21 and up gives 19 yields -1,
                    // so the writer moves it the other way.
                    float dDown = healthDown - health0;
                    float dUp = healthUp - health0;
                    if (dDown == 0.0F && dUp == 0.0F) continue; // field is inert
                    if ((dDown > 0.0F && dUp > 0.0F) || (dDown < 0.0F && dUp < 0.0F)) continue; // non-monotone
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
     * The handle list is probed once per class, on the first instance that reaches here, and
     * cached. With slope 1, health 20 and amount 5 the field moves by -5; healthBefore is fixed
     * before the loop, so once one field lands on the target value, later fields overshoot it and
     * are reverted by the tolerance check.
     */
    private static void writeReflectedHealthFields(LivingEntity target, float amount) {
        List<HealthFieldHandle> handles = HEALTH_FIELD_CACHE.computeIfAbsent(target.getClass(), k -> probeHealthFields(target));
        if (handles.isEmpty()) return;
        float healthBefore = target.m_21223_();
        float desired = Math.max(0.0F, healthBefore - amount);
        for (HealthFieldHandle handle : handles) {
            try {
                double oldValue = handle.read(target);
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

    /**
     * Builds a source with this boss as both direct and causing entity for a key in the damage
     * type registry.
     */
    public DamageSource customDamage(ResourceKey<DamageType> key) {
        Holder<DamageType> holder = this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
        return new DamageSource(holder, this, this);
    }

    /**
     * Rejects creative and spectator players, this boss's clones and owner, the boss itself and
     * dead entities, then defers to m_6779_.
     */
    public boolean canDamageTarget(LivingEntity target) {
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        if (this.isFriendlyTo(target)) {
            return false;
        }
        return target != this && target.m_6084_() && this.m_6779_(target);
    }

    /**
     * A cube search around the bounding box, filtered by canDamageTarget.
     */
    private List<LivingEntity> getNearbyTargets(double radius) {
        return this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82377_(radius, radius, radius), this::canDamageTarget);
    }

    /**
     * Friendly pairs: a clone and its owner in either direction, and two clones of the same owner.
     */
    private boolean isFriendlyTo(LivingEntity target) {
        if (target instanceof HuayueBossEntity boss) {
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

    /**
     * Facing with pitch forced to 0, flattened and normalised.
     */
    private Vec3 horizontalLook() {
        Vec3 look = Vec3.m_82498_(0.0F, this.m_146908_());
        return new Vec3(look.f_82479_, 0.0D, look.f_82481_).m_82541_();
    }

    /**
     * Prefers the locked UUID; when that entity is gone, out of range or no longer damageable, the
     * current target is used and becomes the new lock.
     */
    @Nullable
    private LivingEntity getSkillTarget(double maxRange) {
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

    /**
     * Range is compared squared, so 70 blocks means 4900.
     */
    private boolean isValidSkillTarget(LivingEntity target, double maxRange) {
        return target.m_6084_() && this.canDamageTarget(target) && this.m_20280_(target) <= maxRange * maxRange;
    }

    /**
     * Snaps the body yaw and sets the look control, unless the target stands within 0.5 blocks
     * horizontally.
     */
    private void faceSkillTarget(double maxRange) {
        LivingEntity target = this.getSkillTarget(maxRange);
        if (target != null) {
            if (this.isTargetAtSameSpot(target)) return;
            this.m_21563_().m_24960_(target, 45.0F, 45.0F);
            this.faceEntityNow(target);
        }
    }

    /**
     * Like faceSkillTarget, but the yaw turns by at most maxTurnDegrees in one call.
     */
    private void faceSkillTargetSmoothly(double maxRange, float maxTurnDegrees) {
        LivingEntity target = this.getSkillTarget(maxRange);
        if (target != null) {
            if (this.isTargetAtSameSpot(target)) return;
            this.m_21563_().m_24960_(target, 45.0F, 45.0F);
            this.faceEntitySmoothly(target, maxTurnDegrees);
        }
    }

    /**
     * Skipped during the death delay and view-locked casts. Clones and snap-facing skills turn
     * instantly, casting skills turn smoothly, other skills keep their yaw, and idle turns
     * smoothly by up to 360 degrees.
     */
    private void tickFacingLock() {
        if (this.finalStandDeathDelayTicks > 0 || this.isViewLockedCast()) return;
        LivingEntity target = this.currentSkill == SKILL_NONE ? this.m_5448_() : this.getSkillTarget(70.0D);
        if (target == null || !target.m_6084_() || !this.canDamageTarget(target)) return;
        if (this.isTargetAtSameSpot(target)) return;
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
            this.m_21563_().m_24960_(target, 45.0F, 45.0F);
            this.faceEntitySmoothly(target, CAST_FACE_TURN_DEGREES);
            return;
        }
        if (this.currentSkill != SKILL_NONE) {
            return;
        }

        this.m_21563_().m_24960_(target, 45.0F, 45.0F);
        this.faceEntitySmoothly(target, 360.0F);
    }

    private boolean shouldMaintainSmoothFacing() {
        return this.currentSkill == SKILL_YELLOW_LASER
                || this.currentSkill == SKILL_PURPLE_FIELD
                || this.currentSkill == SKILL_PRAYER
                || this.currentSkill == SKILL_MAGENTA_FIELD_CAST
                || this.currentSkill == SKILL_CLONE
                || this.currentSkill == SKILL_SPIN_SLASH
                || this.currentSkill == SKILL_CONDENSE
                || this.currentSkill == SKILL_NOTE_BEAM
                || this.currentSkill == SKILL_SWORD_UP_HOLD
                || this.currentSkill == SKILL_SWORD_WAVE;
    }

    /**
     * Only the yaw field is changed here; body and head follow through other code.
     */
    private void faceEntitySmoothly(LivingEntity target, float maxTurnDegrees) {
        float targetYaw = this.getTargetYaw(target);
        float yRot = Mth.m_14148_(this.m_146908_(), targetYaw, maxTurnDegrees);
        this.m_146922_(yRot);
    }

    private void faceEntityNow(LivingEntity target) {
        this.setLockedYaw(this.getTargetYaw(target));
    }

    /**
     * Uses atan2 × 180/π - 90, the same convention as the creative reaction; when m_165925_ of the
     * offset is 0.25 or less, the current yaw is kept.
     */
    private float getTargetYaw(LivingEntity target) {
        Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
        if (toTarget.m_165925_() > 0.25D) {
            return Mth.m_14177_((float) (Math.atan2(toTarget.f_82481_, toTarget.f_82479_) * 57.29577951308232D) - 90.0F);
        }
        return Mth.m_14177_(this.m_146908_());
    }

    /**
     * Within 0.5 blocks horizontally a facing angle would jitter, so callers skip turning.
     */
    private boolean isTargetAtSameSpot(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        return dx * dx + dz * dz <= SAME_SPOT_HORIZONTAL_SQR;
    }

    /**
     * Wraps the yaw and writes it together with f_20883_ and f_20885_, so rendering shows no lag.
     */
    private void setLockedYaw(float yRot) {
        yRot = Mth.m_14177_(yRot);
        this.m_146922_(yRot);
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
        // 0.15 per tick: after 7 ticks the accumulator holds 1.05, 1 health is healed and 0.05
        // carries over.
        shieldHealAccumulator += 0.15f;
        if (shieldHealAccumulator >= 1.0f) {
            float whole = (float) Math.floor(shieldHealAccumulator);
            healToStageCap(whole);
            shieldHealAccumulator -= whole;
        }
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        // The shield is looked up by network id; if it is missing or dead, a new one is spawned
        // each tick until one exists.
        Entity shieldEntity = shieldEntityNetId == 0 ? null : sl.m_6815_(shieldEntityNetId);
        if (!(shieldEntity instanceof EclipseShieldEntity existingShield) || !existingShield.m_6084_()) {
            spawnShieldEntity(sl);
        }
    }

    /**
     * The shield rides the boss, so m_19956_ keeps it at feet level + 0.5.
     */
    private void spawnShieldEntity(ServerLevel sl) {
        EclipseShieldEntity shield = new EclipseShieldEntity(ModEntities.ECLIPSE_SHIELD.get(), sl);
        shield.setOwner(this);
        sl.m_7967_(shield);
        shield.m_7998_(this, true);
        shieldEntityNetId = shield.m_19879_();
    }

    /** Raise the eclipse shield with full charges; only in stage 1. */
    private void activateEclipseShield() {
        if (m_21224_() || f_19804_.m_135370_(DATA_STAGE) != STAGE_ONE) return;
        shieldActive = true;
        shieldCharges = SHIELD_MAX_COUNT;
        shieldHealAccumulator = 0f;
        // Ticks once immediately so the shield entity exists and the first heal step is counted on
        // the cast's final tick.
        tickShield();
        m_5496_(SoundEvents.f_11736_, 1.5f, 1.2f);
    }

    /** Consume one shield charge on incoming damage. */
    private void consumeEclipseShield() {
        shieldCharges--;
        if (m_9236_() instanceof ServerLevel sl && shieldEntityNetId != 0) {
            Entity shieldEntity = sl.m_6815_(shieldEntityNetId);
            if (shieldEntity instanceof EclipseShieldEntity shield) {
                // The broken layer index counts up from 0: going from 7 to 6 charges breaks layer
                // 0, going from 1 to 0 breaks layer 6.
                int brokenLayer = SHIELD_MAX_COUNT - Math.max(shieldCharges, 0) - 1;
                shield.onShieldBroken(brokenLayer);
            }
        }
        if (shieldCharges <= 0) {
            clearEclipseShield();
        }
    }

    /** Drop the shield and break its entity. */
    private void clearEclipseShield() {
        if (!shieldActive) return;
        shieldActive = false;
        shieldCharges = 0;
        shieldHealAccumulator = 0f;
        // The shield entity is told to break before the id is forgotten.
        if (m_9236_() instanceof ServerLevel sl && shieldEntityNetId != 0) {
            Entity shieldEntity = sl.m_6815_(shieldEntityNetId);
            if (shieldEntity instanceof EclipseShieldEntity shield) {
                shield.forceBreak();
            }
        }
        shieldEntityNetId = 0;
    }

    /** While the shield is up, heals the boss for half of the skill damage it deals. */
    public void onDealtSkillDamage(float totalDamage) {
        if (!shieldActive || totalDamage <= 0f || m_21224_()) return;
        // 20 skill damage heals 10, still capped at the stage limit.
        float heal = (float) (totalDamage * SHIELD_LIFESTEAL_RATIO);
        healToStageCap(heal);
    }

    /**
     * Spawns the orb 1 block ahead along facing at 0.6 of the boss height, aimed at the skill
     * target or the current one, with the purple flag copied from pendingCondensePurple.
     */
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
        Vec3 launch = this.m_20182_().m_82549_(this.horizontalLook().m_82490_(1.0D)).m_82520_(0.0D, this.m_20206_() * 0.6D, 0.0D);
        orb.m_6034_(launch.f_82479_, launch.f_82480_, launch.f_82481_);
        serverLevel.m_7967_(orb);
    }

    /**
     * Callers that give no variant get the non-purple behaviour.
     */
    public void applyCondenseBounceDamage(LivingEntity target, float fallbackDamage) {
        applyCondenseBounceDamage(target, fallbackDamage, false);
    }

    /**
     * The purple variant deals a flat 25 through normal hurt; the normal variant deals true damage
     * of half the target's max health, at least 1, so a 20-health player takes 10. fallbackDamage
     * is not read.
     */
    public void applyCondenseBounceDamage(LivingEntity target, float fallbackDamage, boolean purpleVariant) {
        if (!this.canDamageTarget(target)) {
            return;
        }
        float damage = purpleVariant
                ? CONDENSE_PURPLE_DAMAGE_VALUE
                : Math.max(1.0F, target.m_21233_() * 0.5F);
        if (!purpleVariant) {
            this.applyTrueDamage(target, damage, this.customDamage(TRUE_MAGIC_DAMAGE));
        } else {
            target.m_6469_(this.m_269291_().m_269104_(this, this), damage);
        }
        this.onDealtSkillDamage(damage);
    }

    /**
     * The cooldown is at least 20, whatever the current value.
     */
    private void startPrayerCast() {
        this.startSkill(SKILL_PRAYER, PRAYER_CAST_TICKS, Math.max(this.skillCooldown, 20));
    }

    /**
     * A dead boss skips the prayer entirely.
     */
    private void forceStageTransitionPrayer() {
        if (this.m_21224_()) {
            return;
        }
        this.interruptCurrentSkillForPrayer();
        this.startPrayerCast();
    }

    /**
     * Stops a skill without endSkill, so no 40-tick gap is added. Interrupted clone and condense
     * casts are re-queued, the re-queued condense starts as the non-purple variant, and every
     * yellow laser orb, launched or not, is removed.
     */
    private void interruptCurrentSkillForPrayer() {
        if (this.currentSkill == SKILL_CLONE) {
            this.pendingCloneCast = true;
        }
        if (this.currentSkill == SKILL_CONDENSE) {
            this.pendingCondenseCast = true;
        }
        // The synced guarding flag must be cleared here because the guard is not ending through its
        // normal path.
        if (this.currentSkill == SKILL_GUARD) {
            this.f_19804_.m_135381_(DATA_GUARDING, false);
        }
        this.m_6842_(false);
        this.m_20242_(false);
        this.m_21573_().m_26573_();
        this.currentSkill = SKILL_NONE;
        this.skillTicks = 0;
        this.skillDuration = 0;
        this.yellowLaserShots = 0;
        this.yellowLaserSequenceActive = false;
        this.yellowLaserSequenceTicks = 0;
        this.discardAllYellowLaserOrbs();
        this.swingHitTargets.clear();
        this.skillTargetId = null;
        this.noteBeamOrigin = Vec3.f_82478_;
        this.f_19804_.m_135381_(DATA_ANIMATION, SKILL_NONE);
        this.f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        this.f_19804_.m_135381_(DATA_MOVING, false);
    }

    /**
     * Faces the attacker, then starts the 30-tick guard; the 40-tick guard cooldown outlasts it by
     * 10 ticks.
     */
    private void startGuardCast(@Nullable LivingEntity attacker) {
        if (attacker != null && attacker.m_6084_()) {
            this.faceEntityNow(attacker);
        }
        this.guardCooldown = 40;
        this.startSkill(SKILL_GUARD, GUARD_DURATION_TICKS, 0);
    }

    /**
     * Opens the 600-tick window and replaces any skill with the magenta cast, during which m_6469_
     * refuses all damage.
     */
    private void startFinalStand() {
        this.finalStandTicks = 600;
        this.cancelTeleportTelegraph();
        this.interruptCurrentSkillForPrayer();
        this.startSkill(SKILL_MAGENTA_FIELD_CAST, MAGENTA_FIELD_CAST_TICKS, 0);
    }

    /**
     * Losing the target starts a 60-tick frozen countdown that ends in forceFinalStandDeath;
     * otherwise the window counts down and the boss dies when it runs out.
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
        --this.finalStandTicks;
        if (this.finalStandTicks <= 0 && !this.m_21224_()) {
            this.m_21153_(0.0F);
            this.m_6667_(this.m_269291_().m_269264_());
        }
    }

    /**
     * Turns the magenta field off and removes it before the death call.
     */
    private void forceFinalStandDeath() {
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

    /**
     * Order: refused sources, pre-fight handling, invulnerable casts, final stand, shield, guard,
     * reactive guard, invulnerability ticks, minimum damage, leap reduction, global reduction and
     * cap, then the real hit and its follow-ups.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.m_6673_(source)) {
            return false;
        }

        // Before the fight starts a hit only wakes the boss; while not ready, only
        // damage carrying the checked tag goes through.
        if (!this.isClone() && !this.isFighting()) {
            if (!this.isReady()) {
                // Before readying, only damage carrying tag f_268738_ reaches the entity.
                if (source.m_269533_(DamageTypeTags.f_268738_)) {
                    return super.m_6469_(source, amount);
                }
                return false;
            }
            // Once ready, the first hit only starts the fight and deals nothing; startBossFight
            // heals to full.
            this.startBossFight(source.m_7639_());
            return false;
        }

        // These skills make the boss take no damage at all. The magenta field cast is the one
        // started by the final stand.
        if (this.currentSkill == SKILL_PRAYER || this.currentSkill == SKILL_SHIELD || this.currentSkill == SKILL_MAGENTA_FIELD_CAST) {
            return false;
        }

        // During the final stand a hit registers (returns true) and can set a target, but health
        // stays at 1.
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

        // Each accepted hit removes one charge, followed by 20 ticks of immunity: 7 charges need 7
        // hits spread over at least 120 ticks.
        if (this.shieldActive) {
            if (this.damageInvulnerabilityTicks > 0) return false;
            this.consumeEclipseShield();
            this.damageInvulnerabilityTicks = 20;
            return false;
        }

        // A guard rejects only hits whose direct and causing entity are the same living entity;
        // hits with a different direct entity get through.
        if (this.f_19804_.m_135370_(DATA_GUARDING) && this.isMeleeDamageSource(source)) {
            this.m_5496_(SoundEvents.f_12346_, 1.4F, 0.55F);
            return false;
        }

        // A qualifying melee hit during the gap between skills is blocked by starting a guard.
        LivingEntity guardAttacker = this.getReactiveGuardAttacker(source);
        if (this.shouldTriggerReactiveGuard(guardAttacker)) {
            this.startGuardCast(guardAttacker);
            return false;
        }

        if (this.damageInvulnerabilityTicks > 0) {
            return false;
        }

        // Hits below the configured threshold are ignored, before any reduction.
        if (amount < LilacBossConfig.IGNORE_DAMAGE_BELOW.get()) {
            return false;
        }

        if (this.currentSkill == SKILL_LEAP_SLAM && this.skillTicks >= LEAP_SLAM_LEAP_START_TICK && this.skillTicks <= LEAP_SLAM_LAND_TICK) {
            amount *= LEAP_SLAM_DAMAGE_REDUCTION;
        }

        // With a reduction of 0.3 and a cap of 40, a 50-damage hit becomes 35; a 100-damage hit
        // becomes 70 and then 40.
        double reduction = LilacBossConfig.GLOBAL_DAMAGE_REDUCTION.get();
        amount *= (float) (1.0D - reduction);
        amount = Math.min(amount, LilacBossConfig.DAMAGE_CAP.get().floatValue());
        if (amount <= 0.0F) {
            return false;
        }

        boolean hurt = super.m_6469_(source, amount);
        if (hurt) {
            this.damageInvulnerabilityTicks = LilacBossConfig.DAMAGE_INVULNERABILITY_TICKS.get();
            // Counted only on hits that landed, and only in stage one.
            if (!this.isClone() && !this.isMeleeStage()) {
                ++this.stageOneHitsSinceTeleport;
                if (this.stageOneHitsSinceTeleport >= STAGE_ONE_HITS_PER_TELEPORT) {
                    this.pendingStageOneHitTeleport = true;
                }
            }
            this.clampHealthToStageCap();
            // Health at 1 or below after a landed hit starts the final stand, if it has not been
            // used.
            if (!this.isClone() && !this.finalStandUsed && this.m_21223_() <= 1.0F && this.m_6084_()) {
                this.finalStandUsed = true;
                this.m_21153_(1.0F);
                this.startFinalStand();
            }
        }
        return hurt;
    }

    /**
     * Returns the attacker only when it is also the direct entity, which is how melee is told
     * apart here.
     */
    @Nullable
    private LivingEntity getReactiveGuardAttacker(DamageSource source) {
        Entity direct = source.m_7640_();
        Entity attacker = source.m_7639_();
        return direct instanceof LivingEntity livingDirect
            && direct == attacker ? livingDirect : null;
    }

    private boolean isMeleeDamageSource(DamageSource source) {
        return this.getReactiveGuardAttacker(source) != null;
    }

    /**
     * Needs no running skill, a cooldown or pending choice, a ready guard cooldown, no queued
     * magenta cast, stage two, a live boss, and a damageable attacker.
     */
    private boolean shouldTriggerReactiveGuard(@Nullable LivingEntity attacker) {
        if (this.currentSkill != SKILL_NONE) {
            return false;
        } else if (this.skillCooldown <= 0 && !this.skillStartPending) {
            return false;
        } else if (this.guardCooldown > 0) {
            return false;
        } else if (this.pendingMagentaFieldCasts > 0) {
            return false;
        } else if (!this.isMeleeStage()) {
            return false;
        } else if (this.m_21224_()) {
            return false;
        } else if (attacker == null || !attacker.m_6084_() || attacker == this || !this.canDamageTarget(attacker)) {
            return false;
        }
        return this.m_20280_(attacker) <= 49.0;  // 7格内才触发格挡

    }

    /**
     * The destination is fixed when the telegraph starts, 40 ticks ahead, so the beams point at a
     * known spot.
     */
    private void startTeleportTelegraph(LivingEntity target) {
        this.pendingStageOneHitTeleport = false;
        this.stageOneHitsSinceTeleport = 0;
        this.telegraphTargetId = target.m_20148_();
        this.telegraphDestination = this.pickTeleportSpot(target);
        this.teleportTelegraphTicks = TELEGRAPH_DURATION_TICKS;
        this.m_5496_(SoundEvents.f_12286_, 1.2F, 1.6F);
    }

    /**
     * Trails also show during the blink skill. At expiry the current skill is interrupted and the
     * stored destination is used if the boss box fits there per m_45756_, otherwise a fresh spot
     * near the target; success queues a clone cast, failure queues the teleport again.
     */
    private void tickTeleportTelegraph() {
        if (this.teleportTelegraphTicks > 0 || this.currentSkill == SKILL_BLINK) {
            this.spawnTelegraphTrails();
        }

        if (this.teleportTelegraphTicks <= 0) {
            return;
        } else if (!this.isClone() && !this.m_21224_()) {
            --this.teleportTelegraphTicks;
            if (this.teleportTelegraphTicks > 0) {
                return;
            } else {
                this.interruptCurrentSkillForPrayer();
                LivingEntity target = this.resolveTelegraphTarget();
                if (target == null) {
                    target = this.m_5448_();
                }

                this.telegraphTargetId = null;
                Vec3 destination = this.telegraphDestination;
                boolean teleported = false;
                if (destination != null && this.m_9236_() instanceof ServerLevel serverLevel && serverLevel.m_45756_(this, this.m_20191_().m_82386_(destination
                    .f_82479_ - this.m_20185_(), destination.f_82480_ - this.m_20186_(), destination.f_82481_ - this.m_20189_()))) {
                    this.performTeleport(serverLevel, destination);
                    teleported = true;
                }

                if (!teleported && target != null && this.canDamageTarget(target)) {
                    teleported = this.teleportNearTarget(target);
                }

                if (teleported) {
                    this.stageOneHitsSinceTeleport = 0;
                    this.skillCooldown = Math.max(this.skillCooldown, 10);
                    this.pendingCloneCast = true;
                } else {
                    this.telegraphDestination = null;
                    this.pendingStageOneHitTeleport = true;
                }
            }
        } else {
            // A clone or a dead boss cancels any running telegraph.
            this.cancelTeleportTelegraph();
        }
    }

    /**
     * Rings every 2 ticks around the boss and, when set, the destination; beams every 4 ticks.
     */
    private void spawnTelegraphTrails() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.f_19797_ % TELEGRAPH_RING_RESPAWN_TICKS == 0) {
            this.spawnRingTrails(serverLevel, this.m_19879_(), this.m_20182_(), TELEGRAPH_BOSS_RING_WIDTH);
            if (this.telegraphDestination != null) {
                this.spawnRingTrails(serverLevel, -2, this.telegraphDestination, TELEGRAPH_DEST_RING_WIDTH);
            }
        }

        if (this.f_19797_ % TELEGRAPH_BEAM_RESPAWN_TICKS == 0) {
            this.spawnBeamTrails(serverLevel);
        }
    }

    /**
     * One particle per colour; the destination ring uses host id -2, the beams use -1.
     */
    private void spawnRingTrails(ServerLevel serverLevel, int hostId, Vec3 spawnPos, float bandWidth) {
        for (int i = 0; i < 2; i++) {
            float[] color = TELEGRAPH_COLORS[i];
            serverLevel.m_8767_(new SwordTrailParticleOptions(color[0], color[1], color[2], 1.0F, 0.6F,
                    hostId, bandWidth),
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                0, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Each beam starts and ends 1 block inside the two points, with velocity spread over 40 ticks:
     * a destination 20 blocks away gives (20 - 2) / 40 = 0.45 blocks per tick horizontally.
     */
    private void spawnBeamTrails(ServerLevel serverLevel) {
        Vec3 destination = this.telegraphDestination;
        if (destination == null) {
            return;
        }

        // 2 束：扇面 ±9°，从自身指向传送落点
        double baseAngle = Math.atan2(destination.f_82481_ - this.m_20189_(),
            destination.f_82479_ - this.m_20185_());
        for (int i = 0; i < 2; i++) {
            float[] color = TELEGRAPH_COLORS[i];
            double fanOffset = -9.0 + i * (TELEGRAPH_BEAM_FAN_DEGREES / (2 - 1));
            double beamAngle = baseAngle + Math.toRadians(fanOffset);
            double dirX = Math.cos(beamAngle);
            double dirZ = Math.sin(beamAngle);

            double sx = this.m_20185_() + dirX * 1.0;
            double sz = this.m_20189_() + dirZ * 1.0;
            double sy = this.m_20186_() + TELEGRAPH_Y_OFFSET;
            double ex = destination.f_82479_ - dirX * 1.0;
            double ez = destination.f_82481_ - dirZ * 1.0;
            double ey = destination.f_82480_ + TELEGRAPH_Y_OFFSET;
            serverLevel.m_8767_(new SwordTrailParticleOptions(color[0], color[1], color[2], 0.0F, 0.0F,
                    -1, TELEGRAPH_BEAM_WIDTH),
                sx, sy, sz,
                0, (ex - sx) / TELEGRAPH_BEAM_TRAVEL_TICKS, (ey - sy) / TELEGRAPH_BEAM_TRAVEL_TICKS, (ez - sz) / TELEGRAPH_BEAM_TRAVEL_TICKS, 1.0);
        }
    }

    /**
     * Returns the telegraph target only while it is loaded and still damageable.
     */
    @Nullable
    private LivingEntity resolveTelegraphTarget() {
        if (this.telegraphTargetId != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.telegraphTargetId);
            if (entity instanceof LivingEntity living && this.canDamageTarget(living)) {
                return living;
            }
        }

        return null;
    }

    /**
     * Clears the countdown, target and destination.
     */
    private void cancelTeleportTelegraph() {
        this.teleportTelegraphTicks = 0;
        this.telegraphTargetId = null;
        this.telegraphDestination = null;
    }

    /**
     * Up to 12 random tries, 3 to 7 blocks from the target, each moved to the top heightmap block;
     * the first spot where the boss box passes m_45756_ is returned, and null after 12 failures or
     * on the client.
     */
    @Nullable
    private Vec3 pickTeleportSpot(LivingEntity target) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 12; i++) {
                double angle = this.f_19796_.m_188500_() * 6.2831854820251465;
                double distance = 3.0 + this.f_19796_.m_188500_() * 4.0;
                double targetX = target.m_20185_() + Mth.m_14089_((float)angle) * distance;
                double targetZ = target.m_20189_() + Mth.m_14031_((float)angle) * distance;
                BlockPos guess = BlockPos.m_274561_(targetX, target.m_20186_(), targetZ);
                BlockPos ground = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, guess);
                if (serverLevel.m_45756_(this, this.m_20191_().m_82386_(ground
                    .m_123341_() + 0.5 - this.m_20185_(), ground.m_123342_() - this.m_20186_(), ground
                    .m_123343_() + 0.5 - this.m_20189_()))) {
                    return new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Moves the boss, puffs particles at both ends, and starts a 14-tick blink with a cooldown of
     * at least 10.
     */
    private void performTeleport(ServerLevel serverLevel, Vec3 destination) {
        Vec3 oldPos = this.m_20182_();
        this.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        this.m_21573_().m_26573_();
        this.m_6842_(true);
        serverLevel.m_8767_(ParticleTypes.f_123755_, oldPos.f_82479_, oldPos.f_82480_ + 1.0, oldPos.f_82481_, 16, 0.4, 0.8, 0.4,
            0.02);
        serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 16, 0.4, 0.8, 0.4,
            0.02);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.4F, 1.05F);
        this.startSkill(SKILL_BLINK, 14, Math.max(this.skillCooldown, 10));
    }

    /**
     * Returns false when no spot is found, leaving the boss in place.
     */
    private boolean teleportNearTarget(LivingEntity target) {
        Vec3 spot = this.pickTeleportSpot(target);
        if (spot != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.performTeleport(serverLevel, spot);
            return true;
        }

        return false;
    }

    // ==================== 死亡 ====================
    @Override
    public void m_6667_(DamageSource damageSource) {
        // Clones die normally and are discarded. The boss's first death call becomes the final
        // stand at 1 health; the second runs the real death sequence.
        this.discardAllYellowLaserOrbs();
        this.cancelTeleportTelegraph();
        if (this.isClone()) {
            super.m_6667_(damageSource);
            this.discardClone();
            return;
        }

        // Catches a death call that arrives before the final stand was used, whatever its cause.
        if (!this.finalStandUsed) {
            this.finalStandUsed = true;
            this.m_21153_(1.0F);
            this.startFinalStand();
            return;
        }

        super.m_6667_(damageSource);
        if (!this.m_9236_().f_46443_) {
            // Awards the advancement to the players currently listed on the boss bar.
            AdvancementHelper.award(this.bossEvent.m_8324_(), AdvancementHelper.DEFEAT_HUAYUE);
        }

        this.sayWithNearby("goodbye");
        this.m_6842_(false);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        // The death skill, with a 90-tick duration and its own animation, is the death sequence.
        // All queued casts are cleared so none start during it.
        this.currentSkill = SKILL_DEATH;
        // The death clip runs while f_20919_ in m_6153_ counts to 90.
        this.skillTicks = 0;
        this.skillDuration = 90;
        this.pendingMagentaFieldCasts = 0;
        this.stageOneHitsSinceTeleport = 0;
        this.pendingStageOneHitTeleport = false;
        this.pendingCloneCast = false;
        this.pendingCondenseCast = false;
        this.magentaFieldActive = false;
        this.discardMagentaFieldEntity();
        this.skillTargetId = null;
        this.f_19804_.m_135381_(DATA_ANIMATION, SKILL_DEATH);
        this.f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        this.f_19804_.m_135381_(DATA_MOVING, false);
        this.f_19804_.m_135381_(DATA_GUARDING, false);
        this.bossEvent.m_8321_(false);
        this.m_5496_(SoundEvents.f_11738_, 1.6F, 0.7F);
        // Within 128 blocks: discards this boss's clones and owned stars, and removes the nine mod
        // effects from every living entity found, not only players.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (HuayueBossEntity clone : serverLevel.m_6443_(
                HuayueBossEntity.class, this.m_20191_().m_82400_(128.0), entity -> entity.isClone()
                    && this.m_20148_().equals(entity.cloneOwnerId))) {
                clone.discardClone();
            }

            for (StarrySkyEntity star : serverLevel.m_6443_(
                StarrySkyEntity.class, this.m_20191_().m_82400_(128.0), star -> this.equals(star.getOwner()))) {
                star.m_146870_();
            }

            for (LivingEntity livingEntity : serverLevel.m_45976_(
                LivingEntity.class, this.m_20191_().m_82400_(128.0))) {
                livingEntity.m_21195_(ModEffects.BLOOD_BLOOM.get());
                livingEntity.m_21195_(ModEffects.JUDGEMENT.get());
                livingEntity.m_21195_(ModEffects.LEECH.get());
                livingEntity.m_21195_(ModEffects.MIRROR.get());
                livingEntity.m_21195_(ModEffects.VOID_MISS.get());
                livingEntity.m_21195_(ModEffects.BLACK_SLOW.get());
                livingEntity.m_21195_(ModEffects.PULL.get());
                livingEntity.m_21195_(ModEffects.ARMOR_SHRED.get());
                livingEntity.m_21195_(ModEffects.HEAL_INVERT.get());
            }
        }
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Main hand only. The client answers SUCCESS unless fighting; the server passes when
        // fighting or ready, turns to face the player, and opens dialogue only when nobody else is
        // talking.
        if (!this.isClone() && hand == InteractionHand.MAIN_HAND) {
            if (this.m_9236_().f_46443_) {
                return this.isFighting() ? InteractionResult.PASS : InteractionResult.SUCCESS;
            }

            if (this.isFighting() || this.isReady()) {
                return InteractionResult.PASS;
            }

            double dx = player.m_20185_() - this.m_20185_();
            double dz = player.m_20189_() - this.m_20189_();
            if (dx * dx + dz * dz > 1.0E-4) {
                // The same atan2 - 90 yaw used elsewhere; the check skips a player standing
                // exactly on the boss.
                this.setLockedYaw(Mth.m_14177_((float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F));
            }
            if (this.conversingPlayer == null && player instanceof ServerPlayer serverPlayer) {
                this.m_5496_(SoundEvents.f_12503_, 1.0F, this.m_6100_());
                NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new OpenDialoguePacket(this.m_19879_(), this.lilacOffered ? (byte)1 : (byte)0));
                this.setConversingPlayer(serverPlayer);
            }

            return InteractionResult.SUCCESS;
        } else {
            return InteractionResult.PASS;
        }
    }

    // ==================== NPC 对话 ====================
    @Override
    @OnlyIn(Dist.CLIENT)
    public void openDialogueScreen() {
        // Always opens menu 0; the server-sent packet carries the real menu byte.
        Minecraft.m_91087_().m_91152_(new LilacBossDialogueScreen(this.m_19879_(), (byte)0));
    }

    @Override
    public void handleNpcInteraction(Player player, byte interactionID) {
        // Id 0 replays the intro, id 1 handles a gift, id 2 asks to fight; unknown ids end the
        // dialogue.
        boolean endDialogue = true;
        switch (interactionID) {
            case 0:
                // 开场白 → 返回当前选单（不结束对话）
                this.sendDialogueResponse(player,
                        Component.m_237115_("message.lilac_boss.huayue.intro"), this.currentMenu());
                endDialogue = false;
                break;
            case 1: {
                // 赠送礼物：按手持物品给回应，回应后返回当前选单
                Component result = this.handleGift(player);
                this.sendDialogueResponse(player, result, this.currentMenu());
                endDialogue = false;
                break;
            }
            case 2:
                // 提及战斗：和平难度下直接结束对话；已献上丁香花则进入准备状态
                if (this.m_9236_().m_46791_() == Difficulty.PEACEFUL) {
                    endDialogue = true;
                    break;
                }

                if (this.lilacOffered) {
                    // Readiness only; the fight itself starts on the next hit or target through
                    // startBossFight.
                    this.readyUp();
                    endDialogue = true;
                } else {
                    this.sendDialogueResponse(player,
                            Component.m_237115_("message.lilac_boss.huayue.common"), (byte)0);
                    endDialogue = false;
                }
                break;
            default:
                break;
        }

        if (endDialogue) {
            this.setConversingPlayer(null);
        }
    }

    /**
     * Same mapping as the open packet: 1 after the lilac, otherwise 0.
     */
    private byte currentMenu() {
        return this.lilacOffered ? (byte)1 : (byte)0;
    }

    /**
     * Non-server players receive nothing.
     */
    private void sendDialogueResponse(Player player, Component text, byte backMenu) {
        if (player instanceof ServerPlayer serverPlayer) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new DialogueResponsePacket(text, backMenu));
        }
    }

    // ==================== 送礼回应 ====================
    private Component handleGift(Player player) {
        // Checked in order: the f_42207_ item (sets lilacOffered), the flower tag, the music disc
        // tag, then rarity. Creative players keep the held item in every consuming branch.
        ItemStack held = player.m_21205_();
        Component result = null;
        if (held.m_150930_(Items.f_42207_)) {
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            this.lilacOffered = true;
            result = Component.m_237115_("message.lilac_boss.huayue.lilac");
        } else if (held.m_204117_(ItemTags.f_13149_)) {
            // 花：回赠同标签中的随机物品
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            this.give(player, this.randomFromTag(this.m_9236_(), ItemTags.f_13149_));
            this.m_5496_(SoundEvents.f_271390_, 1.0F, 1.0F);
            result = Component.m_237115_("message.lilac_boss.huayue.flower");
        } else if (held.m_204117_(ItemTags.f_13158_)) {
            // 唱片：回赠同标签中的随机物品
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            this.give(player, this.randomFromTag(this.m_9236_(), ItemTags.f_13158_));
            this.m_5496_(SoundEvents.f_12216_.m_203334_(), 1.0F, 1.0F);
            result = Component.m_237115_("message.lilac_boss.huayue.disc");
        } else {
            // COMMON and any unlisted rarity share the common line. Only RARE and EPIC consume the
            // item and return 10 items.
            switch (held.m_41791_()) {
                default:
                case COMMON:
                    result = Component.m_237115_("message.lilac_boss.huayue.common");
                    break;
                case UNCOMMON:
                    result = Component.m_237115_("message.lilac_boss.huayue.uncommon");
                    break;
                case RARE:
                    // 稀有：消耗手持物品，回赠 10 个物品
                    if (!player.m_7500_()) {
                        held.m_41774_(1);
                    }

                    this.give(player, new ItemStack(Items.f_42436_, 10));
                    this.m_5496_(SoundEvents.f_11871_, 1.0F, 1.0F);
                    result = Component.m_237115_("message.lilac_boss.huayue.rare");
                    break;
                case EPIC:
                    // 史诗：消耗手持物品，回赠 10 个物品
                    if (!player.m_7500_()) {
                        held.m_41774_(1);
                    }

                    this.give(player, new ItemStack(Items.f_42437_, 10));
                    this.m_5496_(SoundEvents.f_12496_, 0.5F, 1.0F);
                    result = Component.m_237115_("message.lilac_boss.huayue.epic");
            }
        }

        return result;
    }

    // ==================== 开战 / 准备状态 ====================
    /**
     * 进入准备状态
     */
    public void readyUp() {
        this.setReady(true);
    }

    /**
     * 开始 Boss 战
     */
    public void startBossFight(@Nullable Entity attacker) {
        // Repeated calls after the fight has started do nothing.
        if (this.isFighting()) {
            return;
        }

        this.setConversingPlayer(null);
        this.setReady(true);
        // Goes through the m_21153_ override, so the heal still respects the stage cap.
        this.m_21153_(this.m_21233_());
        this.setFighting(true);
        this.bossEvent.m_8321_(true);
        // Only a damageable attacker becomes the target; creative hits start the fight with no
        // target set.
        if (attacker instanceof LivingEntity living && this.canDamageTarget(living)) {
            this.m_6710_(living);
        }
    }

    public boolean isReady() {
        return this.f_19804_.m_135370_(DATA_IS_READY);
    }

    public void setReady(boolean ready) {
        this.f_19804_.m_135381_(DATA_IS_READY, ready);
    }

    public boolean isFighting() {
        return this.f_19804_.m_135370_(DATA_IS_FIGHTING);
    }

    public void setFighting(boolean fighting) {
        this.f_19804_.m_135381_(DATA_IS_FIGHTING, fighting);
    }

    // ==================== 消息发送 ====================
    protected void say(Player player, String key) {
        // Keys are prefixed with message.lilac_boss.huayue. and coloured light purple.
        player.m_213846_(Component.m_237115_("message.lilac_boss.huayue." + key)
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    protected void sayWithNearby(String key) {
        // Every player in the level is tested against a box inflated by 16 around the boss.
        AABB box = this.m_20191_().m_82400_(16.0);
        for (Player player : this.m_9236_().m_6907_()) {
            if (player.m_6084_() && box.m_82390_(player.m_20182_())) {
                this.say(player, key);
            }
        }
    }

    // ==================== 工具 ====================
    protected void give(Player player, ItemStack stack) {
        // Empty stacks are skipped; a stack m_36356_ does not accept is handed to m_36176_.
        if (!stack.m_41619_()) {
            if (!player.m_36356_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }

    /**
     * Returns the empty stack when the tag is missing or has no entries.
     */
    protected ItemStack randomFromTag(Level level, TagKey<Item> tag) {
        Registry<Item> registry = level.m_9598_().m_175515_(Registries.f_256913_);
        Optional<HolderSet.Named<Item>> holders = registry.m_203431_(tag);
        return holders
                .flatMap(holderSet -> holderSet.m_213653_(level.f_46441_))
                .map(holder -> new ItemStack(holder.m_203334_()))
                .orElse(ItemStack.f_41583_);
    }

    @Override
    @Nullable
    public Player getConversingPlayer() {
        return this.conversingPlayer;
    }

    @Override
    public void setConversingPlayer(@Nullable Player player) {
        this.conversingPlayer = player;
    }

    @Override
    public ItemEntity m_5552_(ItemStack stack, float offsetY) {
        ItemEntity itemEntity = super.m_5552_(stack, offsetY);
        if (itemEntity != null) {
            itemEntity.m_146915_(true);
            itemEntity.m_32064_();
        }
        return itemEntity;
    }

    @Override
    protected void m_6153_() {
        // At 90 it broadcasts entity event 60 and removes the entity with reason KILLED, matching
        // the 90-tick death skill.
        f_20919_++;
        if (f_20919_ >= 90 && !m_9236_().m_5776_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // Returns false for every effect.
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returns false for every distance.
        return false;
    }

    // Blades fan out 15 degrees apart around the vertical, tilted along the boss's right axis.
    private Vec3 yellowLaserFanBladeDir(int slot) {
        // Slots 0 to 4 give angles of -30, -15, 0, 15 and 30 degrees from vertical toward the
        // right axis.
        double alpha = Math.toRadians((slot - 2) * YELLOW_LASER_FAN_ANGLE_DEGREES);
        Vec3 look = horizontalLook();
        Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        return new Vec3(0.0, 1.0, 0.0).m_82490_(Math.cos(alpha)).m_82549_(right.m_82490_(Math.sin(alpha)));
    }

    /**
     * Slot 2 sits at the base point; slots 0 and 4 are pushed 0.16 along their blades.
     */
    private Vec3 yellowLaserFanPivot(int slot) {
        return m_20182_().m_82549_(horizontalLook().m_82490_(-YELLOW_LASER_FAN_BACK_OFFSET)).m_82520_(0.0, YELLOW_LASER_FAN_HEIGHT, 0.0)
                .m_82549_(yellowLaserFanBladeDir(slot).m_82490_(YELLOW_LASER_FAN_SPREAD * Math.abs(slot - 2)));
    }

    /**
     * The shield sits at feet level + 0.5. Unlaunched orbs sit at their fan pivot plus their bob,
     * with yaw and pitch set along their blade; all other passengers use the default placement.
     */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (passenger instanceof EclipseShieldEntity) {
            moveFunction.m_20372_(passenger, m_20185_(), m_20186_() + 1.0 - 0.5, m_20189_());
        } else if (passenger instanceof YellowLaserEntity sword) {
            if (!sword.hasLaunched()) {
                Vec3 pivot = yellowLaserFanPivot(sword.getSlot());
                moveFunction.m_20372_(passenger, pivot.f_82479_, pivot.f_82480_ + sword.getHoverBob(), pivot.f_82481_);
                Vec3 blade = yellowLaserFanBladeDir(sword.getSlot());
                double horizontal = Math.sqrt(blade.f_82479_ * blade.f_82479_ + blade.f_82481_ * blade.f_82481_);
                // 57.2957763671875 is 180/π as a float, converting radians to degrees.
                sword.m_146922_((float) (Mth.m_14136_(blade.f_82479_, blade.f_82481_) * 57.2957763671875));
                sword.m_146926_((float) (Mth.m_14136_(horizontal, blade.f_82480_) * 57.2957763671875));
            } else {
                super.m_19956_(passenger, moveFunction);
            }
        } else {
            super.m_19956_(passenger, moveFunction);
        }
    }

    @Override
    public boolean m_7998_(Entity entity, boolean force) {
        // Returns false for every entity and force flag.
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        // Returns false for every player.
        return false;
    }

    private void discardClone() {
        // Discards the entity immediately.
        m_146870_();
    }

    private boolean canCastCloneSkill() {
        // Only the boss may cast, and only with fewer than 6 live clones of its own nearby.
        return !isClone() && countAliveClones() < CLONE_MAX_ALIVE_VALUE;
    }

    private int countAliveClones() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // Counts live clones owned by this boss within a box inflated by 64.
            return serverLevel.m_6443_(HuayueBossEntity.class, m_20191_().m_82400_(64.0),
                    e -> e.isClone() && e.m_6084_() && m_20148_().equals(e.cloneOwnerId)).size();
        }
        return 0;
    }

    /**
     * With 2 clones alive, 4 spawn, evenly spaced from a random start angle. The first clone gets
     * the starfall role and clone i gets role 2 + (i - 1) % 5, so 6 clones take roles 1 to 6.
     */
    private void summonClones() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        cloneCooldown = CLONE_COOLDOWN_TICKS_VALUE;
        LivingEntity target = getSkillTarget(70.0);
        Vec3 center = target != null ? target.m_20182_() : m_20182_();
        int freeSlots = CLONE_MAX_ALIVE_VALUE - countAliveClones();
        int toSpawn = Math.min(CLONE_COUNT_VALUE, freeSlots);
        double startAngle = f_19796_.m_188500_() * 6.2831855F;
        for (int i = 0; i < toSpawn; i++) {
            HuayueBossEntity clone = ModEntities.HUAYUE_CLONE.get().m_20615_(serverLevel);
            // A failed entity creation skips that slot.
            if (clone == null) {
                continue;
            }
            Vec3 pos = null;
            // Up to 12 placements near the evenly spaced angle, each moved to the heightmap top
            // and accepted only if the moved box passes m_45772_; a clone with no accepted spot is
            // not spawned.
            for (int attempt = 0; attempt < 12; attempt++) {
                double angle = startAngle + 6.2831855F * i / toSpawn + f_19796_.m_188500_() * 0.5;
                double radius = CLONE_SPAWN_RADIUS * (0.6 + 0.4 * f_19796_.m_188500_());
                BlockPos guess = BlockPos.m_274561_(center.f_82479_ + Math.cos(angle) * radius, center.f_82480_,
                        center.f_82481_ + Math.sin(angle) * radius);
                BlockPos ground = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, guess);
                Vec3 candidate = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
                if (serverLevel.m_45772_(clone.m_20191_().m_82383_(candidate.m_82546_(clone.m_20182_())))) {
                    pos = candidate;
                    break;
                }
            }
            if (pos == null) {
                continue;
            }
            clone.cloneOwnerId = m_20148_();
            clone.cloneRole = (i == 0) ? CLONE_ROLE_STARFALL : 2 + (i - 1) % 5;
            float spawnYaw = m_146908_();
            if (target != null) {
                Vec3 toTarget = target.m_20182_().m_82546_(pos);
                if (toTarget.m_165925_() > 1.0E-4) {
                    spawnYaw = Mth.m_14177_((float) (Math.atan2(toTarget.f_82481_, toTarget.f_82479_) * (180.0 / Math.PI)) - 90.0F);
                }
            }
            // Position, yaw and all four rotation fields are set to the yaw toward the target, so
            // the clone faces it from its first tick.
            clone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, spawnYaw, 0.0F);
            clone.f_20883_ = spawnYaw;
            clone.f_20885_ = spawnYaw;
            clone.f_20884_ = spawnYaw;
            clone.f_20886_ = spawnYaw;
            clone.cloneLifeTicks = CLONE_LIFETIME_TICKS;
            // Runs this class's spawn setup, which gives the clone its 20 health, before the clone
            // is added to the level.
            clone.m_6518_(serverLevel, serverLevel.m_6436_(m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            serverLevel.m_7967_(clone);
        }
    }

    @Nullable
    public LivingEntity getCloneOwner() {
        // The owner is looked up by UUID on the server each call; on the client, or with no owner
        // id, the result is null.
        if (cloneOwnerId == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(cloneOwnerId);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Clones never add players to a boss bar.
        if (isClone()) {
            return;
        }
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        if (isClone()) {
            return;
        }
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    private void updateBossBar() {
        if (isClone()) {
            return;
        }
        // The bar is health / min(max health, 600): 150 health shows 0.25, so stage two never
        // fills more than half.
        float fullBar = (float) Math.min(m_21233_(), STAGE_ONE_MAX_HEALTH);
        bossEvent.m_142711_(Mth.m_14036_(m_21223_() / fullBar, 0.0F, 1.0F));
        bossEvent.m_6456_(Component.m_237115_("entity.lilac_boss.huayue"));
        bossEvent.m_6451_(f_19804_.m_135370_(DATA_STAGE) >= STAGE_TWO ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.PURPLE);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The animation and guard flags are not saved; m_7378_ rebuilds them from currentSkill.
        tag.m_128405_("CurrentSkill", currentSkill);
        tag.m_128405_("SkillTicks", skillTicks);
        tag.m_128405_("SkillDuration", skillDuration);
        tag.m_128405_("SkillCooldown", skillCooldown);
        tag.m_128405_("GuardCooldown", guardCooldown);
        tag.m_128405_("YellowLaserShots", yellowLaserShots);
        tag.m_128379_("YellowLaserSeqActive", yellowLaserSequenceActive);
        tag.m_128405_("YellowLaserSeqTicks", yellowLaserSequenceTicks);
        tag.m_128405_("PendingMagentaFieldCasts", pendingMagentaFieldCasts);
        tag.m_128405_("FinalStandTicks", finalStandTicks);
        tag.m_128379_("FinalStandUsed", finalStandUsed);
        tag.m_128405_("StageOneHitsSinceTeleport", stageOneHitsSinceTeleport);
        tag.m_128405_("Stage", f_19804_.m_135370_(DATA_STAGE));
        tag.m_128379_("MagentaFieldActive", magentaFieldActive);
        tag.m_128379_("PendingStageOneHitTeleport", pendingStageOneHitTeleport);
        tag.m_128379_("PendingCloneCast", pendingCloneCast);
        tag.m_128379_("PendingCondenseCast", pendingCondenseCast);
        tag.m_128405_("TeleportTelegraphTicks", teleportTelegraphTicks);
        tag.m_128405_("ShieldTriggersUsed", shieldTriggersUsed);
        tag.m_128350_("SpawnLockedYaw", spawnLockedYaw);
        tag.m_128350_("CastLockedYaw", castLockedYaw);
        tag.m_128405_("CloneCooldown", cloneCooldown);
        tag.m_128379_("StageTwoSkin", f_19804_.m_135370_(DATA_STAGE_TWO_SKIN));
        tag.m_128405_("FinalStandDeathDelayTicks", finalStandDeathDelayTicks);
        tag.m_128379_("Ready", isReady());
        tag.m_128379_("Fighting", isFighting());
        tag.m_128379_("LilacOffered", lilacOffered);
        // Null UUIDs are left out, and the loader treats a missing key as null.
        if (skillTargetId != null) {
            tag.m_128362_("SkillTarget", skillTargetId);
        }
        if (magentaFieldEntityId != null) {
            tag.m_128362_("MagentaFieldEntity", magentaFieldEntityId);
        }
        tag.m_128347_("PurpleFieldX", purpleFieldCenter.f_82479_);
        tag.m_128347_("PurpleFieldY", purpleFieldCenter.f_82480_);
        tag.m_128347_("PurpleFieldZ", purpleFieldCenter.f_82481_);
        if (cloneOwnerId != null) {
            tag.m_128362_("CloneOwner", cloneOwnerId);
        }
        tag.m_128405_("CloneRole", cloneRole);
        tag.m_128405_("CloneLifeTicks", cloneLifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        currentSkill = tag.m_128451_("CurrentSkill");
        // Applied before the stage is restored, which is why the speed and clamp run again at the
        // end.
        applyConfiguredAttributes(false);
        skillTicks = tag.m_128451_("SkillTicks");
        skillDuration = tag.m_128451_("SkillDuration");
        skillCooldown = tag.m_128451_("SkillCooldown");
        guardCooldown = tag.m_128451_("GuardCooldown");
        yellowLaserShots = tag.m_128451_("YellowLaserShots");
        yellowLaserSequenceActive = tag.m_128471_("YellowLaserSeqActive");
        yellowLaserSequenceTicks = tag.m_128451_("YellowLaserSeqTicks");
        pendingMagentaFieldCasts = tag.m_128451_("PendingMagentaFieldCasts");
        stageOneHitsSinceTeleport = tag.m_128451_("StageOneHitsSinceTeleport");
        spawnLockedYaw = tag.m_128457_("SpawnLockedYaw");
        // A tag without the key falls back to the current yaw.
        castLockedYaw = tag.m_128441_("CastLockedYaw") ? tag.m_128457_("CastLockedYaw") : m_146908_();
        f_19804_.m_135381_(DATA_STAGE, tag.m_128441_("Stage") ? normalizeLoadedStage(tag) : inferStageFromHealth());
        magentaFieldActive = tag.m_128471_("MagentaFieldActive");
        pendingStageOneHitTeleport = tag.m_128471_("PendingStageOneHitTeleport");
        pendingCloneCast = tag.m_128471_("PendingCloneCast");
        pendingCondenseCast = tag.m_128471_("PendingCondenseCast");
        // An interrupted teleport telegraph is restarted rather than resumed.
        if (tag.m_128451_("TeleportTelegraphTicks") > 0) {
            pendingStageOneHitTeleport = true;
        }
        shieldTriggersUsed = tag.m_128451_("ShieldTriggersUsed");
        cloneCooldown = tag.m_128451_("CloneCooldown");
        finalStandTicks = tag.m_128451_("FinalStandTicks");
        finalStandUsed = tag.m_128471_("FinalStandUsed");
        finalStandDeathDelayTicks = tag.m_128451_("FinalStandDeathDelayTicks");
        f_19804_.m_135381_(DATA_STAGE_TWO_SKIN, tag.m_128471_("StageTwoSkin"));
        // A stage-two load drops all stage-one teleport and clone queues.
        if (f_19804_.m_135370_(DATA_STAGE) >= STAGE_TWO) {
            stageOneHitsSinceTeleport = 0;
            pendingStageOneHitTeleport = false;
            pendingCloneCast = false;
        }
        // A loaded final stand without its field restarts the magenta cast so damage refusal
        // resumes.
        if (finalStandTicks > 0 && !magentaFieldActive && currentSkill != SKILL_MAGENTA_FIELD_CAST) {
            startSkill(SKILL_MAGENTA_FIELD_CAST, MAGENTA_FIELD_CAST_TICKS, 0);
        }
        skillTargetId = tag.m_128403_("SkillTarget") ? tag.m_128342_("SkillTarget") : null;
        magentaFieldEntityId = tag.m_128403_("MagentaFieldEntity") ? tag.m_128342_("MagentaFieldEntity") : null;
        purpleFieldCenter = new Vec3(tag.m_128459_("PurpleFieldX"), tag.m_128459_("PurpleFieldY"), tag.m_128459_("PurpleFieldZ"));
        cloneOwnerId = tag.m_128403_("CloneOwner") ? tag.m_128342_("CloneOwner") : null;
        cloneRole = tag.m_128451_("CloneRole");
        cloneLifeTicks = tag.m_128451_("CloneLifeTicks");
        setReady(tag.m_128471_("Ready"));
        setFighting(tag.m_128471_("Fighting"));
        lilacOffered = tag.m_128471_("LilacOffered");
        if (isFighting() && !isClone()) {
            bossEvent.m_8321_(true);
        }
        // Orb UUIDs are not saved, so a sequence that had not launched anything is resummoned.
        if (yellowLaserSequenceActive && yellowLaserShots == 0 && yellowLaserOrbs.isEmpty()) {
            summonYellowLaserOrbs();
        }
        // Synced values are rebuilt from the restored skill so clients show the right clip.
        f_19804_.m_135381_(DATA_ANIMATION, currentSkill);
        f_19804_.m_135381_(DATA_GUARDING, currentSkill == SKILL_GUARD);
        f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        updateMovementSpeedForStage();
        clampHealthToStageCap();
        updateBossBar();
    }

    private int inferStageFromHealth() {
        // Health of 300 or less means stage two.
        return m_21223_() <= STAGE_TWO_TRIGGER_HEALTH ? STAGE_TWO : STAGE_ONE;
    }

    private int normalizeLoadedStage(CompoundTag tag) {
        // A saved stage of 2 or more loads as 2; a saved stage of 1 with health of 300 or less
        // loads as stage two.
        return tag.m_128451_("Stage") >= STAGE_TWO ? STAGE_TWO : inferStageFromHealth();
    }
}
