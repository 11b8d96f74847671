/*
 * Registers every entity type of the lilac_boss namespace through one DeferredRegister. Each entry
 * is a lazy supplier that drives EntityType.Builder with a constructor reference, a MobCategory
 * and a chain of numeric settings, then ends with a string equal to the registry id. Five types
 * use MONSTER, the baby orchid sprite uses CREATURE, and the remaining eleven use MISC.
 * HUAYUE_BOSS and HUAYUE_CLONE build from the same class with identical settings, so the clone
 * differs only by its id. Nothing is built until the register is processed, so none of the fields
 * can be read before then.
 */
package com.taobao.liyu.lilacboss.init;

import com.taobao.liyu.lilacboss.entity.BabyOrchidSpriteEntity;
import com.taobao.liyu.lilacboss.entity.BladeAuraEntity;
import com.taobao.liyu.lilacboss.entity.ChargeSmashBlockEntity;
import com.taobao.liyu.lilacboss.entity.CondenseOrbEntity;
import com.taobao.liyu.lilacboss.entity.EclipseShieldEntity;
import com.taobao.liyu.lilacboss.entity.FlyingLeafEntity;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.HuayueSummonCircleEntity;
import com.taobao.liyu.lilacboss.entity.MagicFieldEntity;
import com.taobao.liyu.lilacboss.entity.OrchidShadowEntity;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.entity.RootStrikeEntity;
import com.taobao.liyu.lilacboss.entity.StarrySkyEntity;
import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;
import com.taobao.liyu.lilacboss.entity.ZhelanSummonCircleEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    /**
     * The wildcard type lets entity types for unrelated entity classes share this single register.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "lilac_boss");

    /**
     * The explicit type witness on the builder binds the EntityType to HuayueBossEntity, so
     * HUAYUE_BOSS.get() returns a correctly typed EntityType with no cast.
     */
    public static final RegistryObject<EntityType<HuayueBossEntity>> HUAYUE_BOSS = ENTITY_TYPES.register(
            "huayue",
            () -> EntityType.Builder.<HuayueBossEntity>m_20704_(HuayueBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 2.25F)
                    .m_20719_()
                    .m_20702_(12)
                    .m_20717_(2)
                    .m_20712_("huayue")
    );

    public static final RegistryObject<EntityType<YellowLaserEntity>> YELLOW_LASER = ENTITY_TYPES.register(
            "yellow_laser",
            () -> EntityType.Builder.<YellowLaserEntity>m_20704_(YellowLaserEntity::new, MobCategory.MISC)
                    .m_20699_(0.45F, 0.45F)
                    .m_20719_()
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("yellow_laser")
    );

    /**
     * MAGIC_FIELD passes the largest first float in the file, 20.0F, where no other entry goes
     * above 5.2F. It also gets the largest m_20702_ value, 96.
     */
    public static final RegistryObject<EntityType<MagicFieldEntity>> MAGIC_FIELD = ENTITY_TYPES.register(
            "magic_field",
            () -> EntityType.Builder.<MagicFieldEntity>m_20704_(MagicFieldEntity::new, MobCategory.MISC)
                    .m_20699_(20.0F, 1.0F)
                    .m_20719_()
                    .m_20702_(96)
                    .m_20717_(1)
                    .m_20712_("magic_field")
    );

    /**
     * This entry reuses HuayueBossEntity::new with the same arguments as HUAYUE_BOSS. The entity
     * factory is handed whichever EntityType is spawning it, so a clone and the boss can be told
     * apart by comparing against these two fields.
     */
    public static final RegistryObject<EntityType<HuayueBossEntity>> HUAYUE_CLONE = ENTITY_TYPES.register(
            "huayue_clone",
            () -> EntityType.Builder.<HuayueBossEntity>m_20704_(HuayueBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 2.25F)
                    .m_20719_()
                    .m_20702_(12)
                    .m_20717_(2)
                    .m_20712_("huayue_clone")
    );

    /**
     * Unlike the first four entries, this chain has no m_20719_() call. Apart from that,
     * STINGING_ORCHID and ORCHID_SHADOW pass the same numbers: 5.2F, 6.4F, 12 and 3.
     */
    public static final RegistryObject<EntityType<StingingOrchidEntity>> STINGING_ORCHID = ENTITY_TYPES.register(
            "stinging_orchid",
            () -> EntityType.Builder.<StingingOrchidEntity>m_20704_(StingingOrchidEntity::new, MobCategory.MONSTER)
                    .m_20699_(5.2F, 6.4F)
                    .m_20702_(12)
                    .m_20717_(3)
                    .m_20712_("stinging_orchid")
    );

    public static final RegistryObject<EntityType<OrchidSpriteEntity>> ORCHID_SPRITE = ENTITY_TYPES.register(
            "orchid_sprite",
            () -> EntityType.Builder.<OrchidSpriteEntity>m_20704_(OrchidSpriteEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.4F)
                    .m_20702_(8)
                    .m_20717_(3)
                    .m_20712_("orchid_sprite")
    );

    public static final RegistryObject<EntityType<OrchidShadowEntity>> ORCHID_SHADOW = ENTITY_TYPES.register(
            "orchid_shadow",
            () -> EntityType.Builder.<OrchidShadowEntity>m_20704_(OrchidShadowEntity::new, MobCategory.MONSTER)
                    .m_20699_(5.2F, 6.4F)
                    .m_20702_(12)
                    .m_20717_(3)
                    .m_20712_("orchid_shadow")
    );

    /**
     * The second float here, 0.12F, is the smallest second value of any entry with a first value
     * above 1.
     */
    public static final RegistryObject<EntityType<RootStrikeEntity>> ROOT_STRIKE = ENTITY_TYPES.register(
            "root_strike",
            () -> EntityType.Builder.<RootStrikeEntity>m_20704_(RootStrikeEntity::new, MobCategory.MISC)
                    .m_20699_(2.0F, 0.12F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("root_strike")
    );

    public static final RegistryObject<EntityType<FlyingLeafEntity>> FLYING_LEAF = ENTITY_TYPES.register(
            "flying_leaf",
            () -> EntityType.Builder.<FlyingLeafEntity>m_20704_(FlyingLeafEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("flying_leaf")
    );

    public static final RegistryObject<EntityType<HuayueSummonCircleEntity>> HUAYUE_SUMMON_CIRCLE = ENTITY_TYPES.register(
            "huayue_summon_circle",
            () -> EntityType.Builder.<HuayueSummonCircleEntity>m_20704_(HuayueSummonCircleEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("huayue_summon_circle")
    );

    /**
     * BLADE_AURA is the only type that passes 4 to m_20702_. It is also one of only two types,
     * with STARRY_SKY, that pass 10 to m_20717_.
     */
    public static final RegistryObject<EntityType<BladeAuraEntity>> BLADE_AURA = ENTITY_TYPES.register(
            "blade_aura",
            () -> EntityType.Builder.<BladeAuraEntity>m_20704_(BladeAuraEntity::new, MobCategory.MISC)
                    .m_20699_(1.8F, 0.6F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("blade_aura")
    );

    /**
     * This is the only chain without an m_20717_ call, so that setting keeps the builder's
     * default.
     */
    public static final RegistryObject<EntityType<ChargeSmashBlockEntity>> CHARGE_SMASH_BLOCK = ENTITY_TYPES.register(
            "charge_smash_block",
            () -> EntityType.Builder.<ChargeSmashBlockEntity>m_20704_(ChargeSmashBlockEntity::new, MobCategory.MISC)
                    .m_20699_(0.98F, 0.98F)
                    .m_20702_(10)
                    .m_20712_("charge_smash_block")
    );

    /**
     * This is the only CREATURE in the file; every other type here is MONSTER or MISC.
     */
    public static final RegistryObject<EntityType<BabyOrchidSpriteEntity>> BABY_ORCHID_SPRITE = ENTITY_TYPES.register(
            "baby_orchid_sprite",
            () -> EntityType.Builder.<BabyOrchidSpriteEntity>m_20704_(BabyOrchidSpriteEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 0.8F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("baby_orchid_sprite")
    );

    /**
     * It uses the same numbers as HUAYUE_SUMMON_CIRCLE (0.1F, 0.1F, 10 and 1) and differs only in
     * its class and id.
     */
    public static final RegistryObject<EntityType<ZhelanSummonCircleEntity>> ZHELAN_SUMMON_CIRCLE = ENTITY_TYPES.register(
            "zhelan_summon_circle",
            () -> EntityType.Builder.<ZhelanSummonCircleEntity>m_20704_(ZhelanSummonCircleEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("zhelan_summon_circle")
    );

    /**
     * It passes 64 to m_20702_, as YELLOW_LASER, STARRY_SKY and CONDENSE_ORB do, but unlike those
     * three it has no m_20719_() call.
     */
    public static final RegistryObject<EntityType<EclipseShieldEntity>> ECLIPSE_SHIELD = ENTITY_TYPES.register(
            "eclipse_shield",
            () -> EntityType.Builder.<EclipseShieldEntity>m_20704_(EclipseShieldEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 1.5F)
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_("eclipse_shield")
    );

    /**
     * STARRY_SKY matches the summon circles' 0.1F by 0.1F floats, but it adds m_20719_() and
     * raises both integer settings, to 64 and 10.
     */
    public static final RegistryObject<EntityType<StarrySkyEntity>> STARRY_SKY = ENTITY_TYPES.register(
            "starry_sky",
            () -> EntityType.Builder.<StarrySkyEntity>m_20704_(StarrySkyEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20719_()
                    .m_20702_(64)
                    .m_20717_(10)
                    .m_20712_("starry_sky")
    );

    public static final RegistryObject<EntityType<CondenseOrbEntity>> CONDENSE_ORB = ENTITY_TYPES.register(
            "condense_orb",
            () -> EntityType.Builder.<CondenseOrbEntity>m_20704_(CondenseOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.6F)
                    .m_20719_()
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("condense_orb")
    );

    /**
     * The private constructor keeps this static holder of registrations from being instantiated.
     */
    private ModEntities() {
    }
}
