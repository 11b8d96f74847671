/*
 * Declares one Forge config spec for the flower collection charm, built once in the static block
 * so COMMON_SPEC and every value handle exist as soon as the class loads. The spec has three
 * sections: a migration flag, the charm's per-flower bonus settings, and the netherite anvil's
 * level cap. getEffectiveFlowerCount applies the configured cap to a collected count. The
 * package-level helpers serve the migration class: hasCustomizedValues reports whether any setting
 * differs from its default, and importLegacyValues copies each setting from an old config.
 * SERVER_SPEC refers to the same spec object.
 */
package com.taobao.liyu.lilacboss.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.Objects;

import net.minecraftforge.common.ForgeConfigSpec;

public final class FlowerCollectionConfig {
    public static final String FILE_NAME = "lilac_boss-flower-collection.toml";
    /**
     * The migration looks for this name first in the world's serverconfig folder and then in the
     * global config directory.
     */
    public static final String LEGACY_FILE_NAME = "floweraccessory-server.toml";
    public static final ForgeConfigSpec COMMON_SPEC;

    /**
     * 与公共规范完全相同且不再单独保存的兼容别名。
     */
    @Deprecated(forRemoval = false)
    public static final ForgeConfigSpec SERVER_SPEC;

    /** 默认保留未处理状态，以便首次世界加载时导入旧配置。 */
    public static final ForgeConfigSpec.BooleanValue LEGACY_SERVER_CONFIG_HANDLED;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_CHARM_IN_INVENTORY;
    public static final ForgeConfigSpec.BooleanValue COLLECTION_MESSAGE;
    public static final ForgeConfigSpec.IntValue SCAN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue BONUS_FLOWER_CAP;
    public static final ForgeConfigSpec.DoubleValue ATTACK_DAMAGE_PER_FLOWER;
    public static final ForgeConfigSpec.DoubleValue ARMOR_PER_FLOWER;
    public static final ForgeConfigSpec.DoubleValue ARMOR_TOUGHNESS_PER_FLOWER;
    public static final ForgeConfigSpec.DoubleValue MAX_HEALTH_PER_FLOWER;

    /** 控制下界合金砧中同一附魔最终可持有的最高等级。 */
    public static final ForgeConfigSpec.IntValue NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL;

    static {
        // Each push needs a matching pop before the next section, so each key's getPath is a
        // section plus key, such as general.scanIntervalTicks. The import reads a legacy file with
        // these same paths, so a legacy key outside its section falls back to the default.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("旧世界配置迁移状态").push("migration");
        LEGACY_SERVER_CONFIG_HANDLED = builder
                .comment(
                        "旧 floweraccessory-server.toml 是否已经迁移或决定跳过。",
                        "保留 false 可在以后首次打开旧世界时自动迁移；改为 true 可保留当前全局配置并禁止导入旧文件。"
                )
                .define("legacyServerConfigHandled", false);
        builder.pop();

        builder.comment("百花饰匣通用配置").push("general");
        REQUIRE_CHARM_IN_INVENTORY = builder
                .comment("是否必须将百花饰匣放在背包中才会生效属性加成")
                .define("requireCharmInInventory", true);
        COLLECTION_MESSAGE = builder
                .comment("收集到新花朵时是否给玩家发送提示")
                .define("collectionMessage", true);
        SCAN_INTERVAL_TICKS = builder
                .comment("扫描玩家背包并登记花朵的间隔（单位：tick）")
                .defineInRange("scanIntervalTicks", 20, 1, 200);
        BONUS_FLOWER_CAP = builder
                .comment("参与加成计算的最大已收集花朵数量，-1 代表不限制")
                .defineInRange("bonusFlowerCap", -1, -1, 100000);
        ATTACK_DAMAGE_PER_FLOWER = builder
                .comment("每收集一种花朵增加的攻击伤害")
                .defineInRange("attackDamagePerFlower", 0.25D, 0.0D, 100.0D);
        ARMOR_PER_FLOWER = builder
                .comment("每收集一种花朵增加的护甲")
                .defineInRange("armorPerFlower", 0.2D, 0.0D, 100.0D);
        ARMOR_TOUGHNESS_PER_FLOWER = builder
                .comment("每收集一种花朵增加的护甲韧性")
                .defineInRange("armorToughnessPerFlower", 0.05D, 0.0D, 100.0D);
        MAX_HEALTH_PER_FLOWER = builder
                .comment("每收集一种花朵增加的最大生命值")
                .defineInRange("maxHealthPerFlower", 0.2D, 0.0D, 100.0D);
        builder.pop();

        builder.comment("下界合金砧配置").push("netheriteAnvil");
        NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL = builder
                .comment("下界合金砧合并同种单附魔书时允许达到的最高附魔等级")
                .defineInRange("maxEnchantmentLevel", 10, 1, 255);
        builder.pop();

        // Build only after every section has been popped. Forge value handles cannot be read until
        // the built spec has been loaded, which is why the migration checks isLoaded first.
        COMMON_SPEC = builder.build();
        // Both fields hold the same instance, so values read or set through either one are shared.
        SERVER_SPEC = COMMON_SPEC;
    }

    private FlowerCollectionConfig() {
    }

    /**
     * 返回用于属性计算的有效花朵数量。
     */
    public static int getEffectiveFlowerCount(int collectedCount) {
        // For example, with a cap of 50 and 73 flowers collected this returns 50; with -1 it
        // returns 73; with 0 it returns 0, which cancels every per-flower bonus.
        int cap = BONUS_FLOWER_CAP.get();
        return cap < 0 ? collectedCount : Math.min(collectedCount, cap);
    }

    /**
     * 从已校正的旧服务端 TOML 中读取各字段。
     * 缺失的字段以新配置默认值填补。
     */
    static void importLegacyValues(UnmodifiableConfig legacyConfig) {
        // The set calls change only the in-memory values, and the caller persists them by saving
        // the spec. Booleans and doubles go through the lenient helpers below, and ints through
        // getIntOrElse, which returns the default when the path is missing.
        REQUIRE_CHARM_IN_INVENTORY.set(booleanValue(legacyConfig, REQUIRE_CHARM_IN_INVENTORY));
        COLLECTION_MESSAGE.set(booleanValue(legacyConfig, COLLECTION_MESSAGE));
        SCAN_INTERVAL_TICKS.set(legacyConfig.getIntOrElse(SCAN_INTERVAL_TICKS.getPath(), SCAN_INTERVAL_TICKS.getDefault()));
        BONUS_FLOWER_CAP.set(legacyConfig.getIntOrElse(BONUS_FLOWER_CAP.getPath(), BONUS_FLOWER_CAP.getDefault()));
        ATTACK_DAMAGE_PER_FLOWER.set(doubleValue(legacyConfig, ATTACK_DAMAGE_PER_FLOWER));
        ARMOR_PER_FLOWER.set(doubleValue(legacyConfig, ARMOR_PER_FLOWER));
        ARMOR_TOUGHNESS_PER_FLOWER.set(doubleValue(legacyConfig, ARMOR_TOUGHNESS_PER_FLOWER));
        MAX_HEALTH_PER_FLOWER.set(doubleValue(legacyConfig, MAX_HEALTH_PER_FLOWER));
        NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL.set(
                legacyConfig.getIntOrElse(
                        NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL.getPath(),
                        NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL.getDefault()
                )
        );
    }

    /** 防止用户在旧配置处理标记前已经手动编辑新文件后，再被旧文件覆盖。 */
    static boolean hasCustomizedValues() {
        // The migration flag itself is left out, so only the user-facing settings decide this.
        // Boxed values are compared with Objects.equals, so a maxEnchantmentLevel of 10 still
        // counts as default.
        return !Objects.equals(REQUIRE_CHARM_IN_INVENTORY.get(), REQUIRE_CHARM_IN_INVENTORY.getDefault())
                || !Objects.equals(COLLECTION_MESSAGE.get(), COLLECTION_MESSAGE.getDefault())
                || !Objects.equals(SCAN_INTERVAL_TICKS.get(), SCAN_INTERVAL_TICKS.getDefault())
                || !Objects.equals(BONUS_FLOWER_CAP.get(), BONUS_FLOWER_CAP.getDefault())
                || !Objects.equals(ATTACK_DAMAGE_PER_FLOWER.get(), ATTACK_DAMAGE_PER_FLOWER.getDefault())
                || !Objects.equals(ARMOR_PER_FLOWER.get(), ARMOR_PER_FLOWER.getDefault())
                || !Objects.equals(ARMOR_TOUGHNESS_PER_FLOWER.get(), ARMOR_TOUGHNESS_PER_FLOWER.getDefault())
                || !Objects.equals(MAX_HEALTH_PER_FLOWER.get(), MAX_HEALTH_PER_FLOWER.getDefault())
                || !Objects.equals(NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL.get(), NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL.getDefault());
    }

    private static boolean booleanValue(UnmodifiableConfig config, ForgeConfigSpec.BooleanValue target) {
        Object value = config.get(target.getPath());
        if (value instanceof Boolean booleanValue) {
            return booleanValue;
        }
        // A Boolean is returned as is and a missing entry gives the default. Any other value is
        // parsed from its text, so "TRUE" gives true but "yes" gives false.
        return value == null ? target.getDefault() : Boolean.parseBoolean(value.toString());
    }

    private static double doubleValue(UnmodifiableConfig config, ForgeConfigSpec.DoubleValue target) {
        // The generic get is assigned to Number, so a non-numeric entry would throw
        // ClassCastException, which the migration's catch handles. An Integer such as 1 becomes
        // 1.0.
        Number value = config.get(target.getPath());
        return value == null ? target.getDefault() : value.doubleValue();
    }
}
