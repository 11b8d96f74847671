/*
 * Defines the boss's tunable settings as a Forge config spec, all in one static initializer that
 * uses a single builder. Each push and pop pair groups the entries defined between them under the
 * "attributes", "passives" or "skills" section. Every numeric entry gets a key, a default and an
 * inclusive range that the spec enforces. The clone name is a plain string with no range. SPEC is
 * built only after every entry is defined, so each public value handle belongs to that one spec.
 */
package com.taobao.liyu.lilacboss.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class LilacBossConfig {
    /**
     * The built spec, assigned last in the static block after every value below has been defined
     * on the same builder.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue ARMOR;
    public static final ForgeConfigSpec.DoubleValue ARMOR_TOUGHNESS;
    public static final ForgeConfigSpec.DoubleValue FOLLOW_RANGE;
    public static final ForgeConfigSpec.DoubleValue MOVEMENT_SPEED;
    public static final ForgeConfigSpec.DoubleValue STAGE_THREE_MOVEMENT_SPEED;

    /**
     * Both damage-reduction ratios are capped at 0.99 by their ranges, so neither can be
     * configured to cancel damage entirely.
     */
    public static final ForgeConfigSpec.DoubleValue GLOBAL_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue PRAYER_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue IGNORE_DAMAGE_BELOW;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_CAP;
    public static final ForgeConfigSpec.IntValue DAMAGE_INVULNERABILITY_TICKS;

    public static final ForgeConfigSpec.DoubleValue THRUST_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue YELLOW_ARROW_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue YELLOW_ARROW_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.DoubleValue MAGENTA_FIELD_DAMAGE_RATIO;
    public static final ForgeConfigSpec.DoubleValue PURPLE_FIELD_DAMAGE_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue PRAYER_HEAL_TOTAL;
    public static final ForgeConfigSpec.IntValue PRAYER_HEAL_SECONDS;
    public static final ForgeConfigSpec.IntValue ARMOR_SHRED_TICKS;
    public static final ForgeConfigSpec.IntValue SHIELD_BREAK_TICKS;

    public static ForgeConfigSpec.DoubleValue CLONE_MAX_HEALTH;
    public static ForgeConfigSpec.IntValue CLONE_COUNT;
    public static ForgeConfigSpec.IntValue CLONE_MAX_ALIVE;
    public static ForgeConfigSpec.IntValue CLONE_COOLDOWN_TICKS;
    public static ForgeConfigSpec.ConfigValue<String> CLONE_NAME;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Entries defined between this push and the next pop are nested under the attributes
        // section, so a file key reads as attributes.maxHealth.
        builder.push("attributes");
        MAX_HEALTH = builder
                .comment("Boss 总血量。默认 333，低于 66 血进入第二阶段。")
                .defineInRange("maxHealth", 333.0D, 1.0D, 100000.0D);
        // armor and armorToughness have no comment, so the generated file shows only their key,
        // default and range.
        ARMOR = builder.defineInRange("armor", 10.0D, 0.0D, 1000.0D);
        ARMOR_TOUGHNESS = builder.defineInRange("armorToughness", 4.0D, 0.0D, 1000.0D);
        FOLLOW_RANGE = builder
                .comment("Boss 索敌范围。")
                .defineInRange("followRange", 70.0D, 1.0D, 256.0D);
        MOVEMENT_SPEED = builder
                .comment("第一阶段移动速度。")
                .defineInRange("movementSpeed", 0.25D, 0.01D, 2.0D);
        STAGE_THREE_MOVEMENT_SPEED = builder
                .comment("第二阶段移动速度。配置键保留 stageThreeMovementSpeed 以兼容旧配置文件。")
                .defineInRange("stageThreeMovementSpeed", 0.25D, 0.01D, 2.0D);
        // Each pop must match a push; without it the next push would nest the passives section
        // inside attributes.
        builder.pop();

        builder.push("passives");
        GLOBAL_DAMAGE_REDUCTION = builder
                .comment("常驻减伤比例。0.50 表示受到的伤害降低 50%。")
                .defineInRange("globalDamageReduction", 0.50D, 0.0D, 0.99D);
        PRAYER_DAMAGE_REDUCTION = builder
                .comment("祈祷动作及回血期间的减伤比例。0.75 表示受到的伤害降低 75%。")
                .defineInRange("prayerDamageReduction", 0.75D, 0.0D, 0.99D);
        IGNORE_DAMAGE_BELOW = builder
                .comment("低于该数值的单次伤害会被完全忽略。默认 0 表示不忽略。")
                .defineInRange("ignoreDamageBelow", 5.0D, 0.0D, 1000.0D);
        // The lower bound of 0.1 keeps the per-hit cap above zero.
        DAMAGE_CAP = builder
                .comment("单次受到的伤害上限（减伤计算之后再钳制）。")
                .defineInRange("singleHitDamageCap", 20.0D, 0.1D, 10000.0D);
        DAMAGE_INVULNERABILITY_TICKS = builder
                .comment("每次受击后的无敌时间，20 tick 为 1 秒。")
                .defineInRange("damageInvulnerabilityTicks", 10, 0, 200);
        PRAYER_HEAL_TOTAL = builder
                .comment("祈祷技能总恢复量，恢复不会超过当前阶段血量上限（66）。")
                .defineInRange("prayerHealTotal", 333.0D, 0.0D, 10000.0D);
        // The minimum of 1 keeps the heal duration from ever being zero seconds.
        PRAYER_HEAL_SECONDS = builder
                .comment("祈祷回血的持续时间，回血量均摊到该时长内逐 tick 回复。")
                .defineInRange("prayerHealSeconds", 3333, 1, 3600);
        builder.pop();

        builder.push("skills");
        THRUST_DAMAGE = builder
                .comment("挥剑近战伤害，实际通过 setHealth 扣血（无视护甲）。")
                .defineInRange("thrustDamage", 20.0D, 0.0D, 100000.0D);
        YELLOW_ARROW_DAMAGE = builder
                .comment("黄色激光命中伤害（真实魔法伤害）。")
                .defineInRange("yellowArrowDamage", 25.0D, 0.0D, 100000.0D);
        YELLOW_ARROW_PROJECTILE_SPEED = builder
                .comment("黄色激光飞行速度。原版箭约为 3.0。")
                .defineInRange("yellowArrowProjectileSpeed", 1.0D, 0.1D, 10.0D);
        MAGENTA_FIELD_DAMAGE_RATIO = builder
                .comment("第二阶段品红领域每次扣除目标最大生命值的比例（每 2 tick 结算一次）。0.05 表示 5%。")
                .defineInRange("magentaFieldDamageRatio", 0.05D, 0.0D, 1.0D);
        PURPLE_FIELD_DAMAGE_PER_SECOND = builder
                .comment("紫色领域每次结算的伤害（蓄力结束后每 10 tick 即 0.5 秒结算一次）。")
                .defineInRange("purpleFieldDamagePerSecond", 20.0D, 0.0D, 100000.0D);
        // armorShredTicks and shieldBreakTicks share the range 0 to 72000 ticks, which at 20 ticks
        // per second is at most 3600 seconds, or one hour.
        ARMOR_SHRED_TICKS = builder
                .comment("挥剑命中后的削甲持续时间，600 tick 为 30 秒，0 表示关闭削甲。")
                .defineInRange("armorShredTicks", 600, 0, 72000);
        SHIELD_BREAK_TICKS = builder
                .comment("挥剑命中举盾玩家时的破盾冷却，600 tick 为 30 秒。")
                .defineInRange("shieldBreakTicks", 600, 0, 72000);
        CLONE_MAX_HEALTH = builder
                .comment("分身最大生命值。分身没有二阶段，永远在远程形态作战。")
                .defineInRange("cloneMaxHealth", 20.0D, 1.0D, 10000.0D);
        // cloneCount (1 to 16) and cloneMaxAlive (1 to 32) are validated separately; the spec does
        // not relate one to the other, and both default to 5.
        CLONE_COUNT = builder
                .comment("每次分身技能召唤的数量。")
                .defineInRange("cloneCount", 5, 1, 16);
        CLONE_MAX_ALIVE = builder
                .comment("同时存在的分身数量上限。")
                .defineInRange("cloneMaxAlive", 5, 1, 32);
        // The minimum of 20 ticks means the clone cooldown is never shorter than one second.
        CLONE_COOLDOWN_TICKS = builder
                .comment("分身技能冷却，600 tick 为 30 秒。")
                .defineInRange("cloneCooldownTicks", 600, 20, 72000);
        // define with a string default accepts any string value, with no range check.
        CLONE_NAME = builder
                .comment("分身的显示名称。")
                .define("cloneName", "花月·残影");
        builder.pop();

        // Built last so that every entry defined above belongs to SPEC.
        SPEC = builder.build();
    }
}
