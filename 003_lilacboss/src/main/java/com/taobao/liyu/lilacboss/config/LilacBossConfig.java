/*
 * Builds a Forge config spec holding four range-checked damage settings under a passives section.
 * SPEC is built last in the static block, after every value has been defined.
 */
package com.taobao.liyu.lilacboss.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 模块全局配置，包含"被动技能"相关项。
 */
public class LilacBossConfig {

    public static final ForgeConfigSpec SPEC;

    /** 常驻减伤比例：0.50 表示受到的伤害降低 50%。 */
    public static final ForgeConfigSpec.DoubleValue GLOBAL_DAMAGE_REDUCTION;
    /** 单次伤害低于该值时被完全忽略。 */
    public static final ForgeConfigSpec.DoubleValue IGNORE_DAMAGE_BELOW;
    /** 单次伤害（减伤运算后）的绝对上限。 */
    public static final ForgeConfigSpec.DoubleValue DAMAGE_CAP;
    /** 受击后短暂无敌 tick 数。20 tick = 1 秒。 */
    public static final ForgeConfigSpec.IntValue DAMAGE_INVULNERABILITY_TICKS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // The four entries sit between push and pop, so they are stored under the passives key.
        b.push("passives");
        // Upper bound 0.99 means a ratio of 1.0 can't be configured.
        GLOBAL_DAMAGE_REDUCTION = b
                .comment("常驻减伤比例。0.50 表示受到的伤害降低 50%。")
                .defineInRange("globalDamageReduction", 0.50D, 0.0D, 0.99D);
        IGNORE_DAMAGE_BELOW = b
                .comment("低于该数值的单次伤害会被完全忽略。默认 5。")
                .defineInRange("ignoreDamageBelow", 5.0D, 0.0D, 1000.0D);
        // Lower bound 0.1 keeps the cap above zero.
        DAMAGE_CAP = b
                .comment("单次受到的伤害上限（减伤计算之后再钳制）。")
                .defineInRange("singleHitDamageCap", 20.0D, 0.1D, 10000.0D);
        // From 0 to 200 ticks, that is up to 10 seconds.
        DAMAGE_INVULNERABILITY_TICKS = b
                .comment("每次受击后的无敌时间，20 tick 为 1 秒。")
                .defineInRange("damageInvulnerabilityTicks", 20, 0, 200);
        b.pop();

        SPEC = b.build();
    }
}
