/*
 * Declares the mod's entity types as deferred entries under the "lilac_boss" namespace, each
 * pairing a registry name with a supplier that builds the type from an entity constructor and a
 * mob category. The suppliers run only when the registry event for entity types fires, so
 * ENTITY_TYPES must be attached to an event bus before then, and none of these RegistryObject
 * fields can be resolved earlier. ModItems refers to HUAYUE_BOSS through its RegistryObject, so
 * its egg is built before the type exists.
 */
package com.taobao.liyu.lilacboss.registry;

import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.MagicFieldEntity;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    /**
     * Each name registered below gets this namespace as its prefix, so "huayue" becomes the id
     * lilac_boss:huayue; registering the same name twice on this register fails.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "lilac_boss");

    /**
     * The string passed to the last builder call repeats the registry name; the clone entry below
     * has the same constructor and builder arguments and differs only in these names.
     */
    public static final RegistryObject<EntityType<HuayueBossEntity>> HUAYUE_BOSS =
            ENTITY_TYPES.register("huayue", () ->
                    EntityType.Builder.<HuayueBossEntity>m_20704_(HuayueBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.8f, 2.25f)
                            .m_20719_()
                            .m_20702_(12)
                            .m_20717_(2)
                            .m_20712_("huayue"));

    /**
     * The laser and field entries use MISC rather than MONSTER.
     */
    public static final RegistryObject<EntityType<YellowLaserEntity>> YELLOW_LASER =
            ENTITY_TYPES.register("yellow_laser", () ->
                    EntityType.Builder.<YellowLaserEntity>m_20704_(YellowLaserEntity::new, MobCategory.MISC)
                            .m_20699_(0.45f, 0.45f)
                            .m_20719_()
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("yellow_laser"));

    public static final RegistryObject<EntityType<MagicFieldEntity>> MAGIC_FIELD =
            ENTITY_TYPES.register("magic_field", () ->
                    EntityType.Builder.<MagicFieldEntity>m_20704_(MagicFieldEntity::new, MobCategory.MISC)
                            .m_20699_(20f, 1f)
                            .m_20719_()
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("magic_field"));

    // 分身：复用 HuayueBossEntity 实体，以 huayue_clone 类型区分
    public static final RegistryObject<EntityType<HuayueBossEntity>> HUAYUE_CLONE =
            ENTITY_TYPES.register("huayue_clone", () ->
                    EntityType.Builder.<HuayueBossEntity>m_20704_(HuayueBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.8f, 2.25f)
                            .m_20719_()
                            .m_20702_(12)
                            .m_20717_(2)
                            .m_20712_("huayue_clone"));
}
