/*
 * Constants and pure predicates for a frost sword: stats, freeze and cooldown durations, particle
 * timing, data tag names, and the conditions for freezing or restoring freeze state.
 */
package com.taobao.liyu.lilacboss.service;

public final class FrostSwordRules {
  public static final int ATTACK_DAMAGE_MODIFIER = 5;
  /**
   * A base player attack speed of 4.0 minus 2.4 gives the displayed 1.6, so these two values
   * change together.
   */
  public static final float ATTACK_SPEED_MODIFIER = -2.4F;
  public static final float DISPLAY_ATTACK_SPEED = 1.6F;
  public static final int FREEZE_TICKS = 200;
  public static final int FROST_SNOW_FREEZE_TICKS_PER_LEVEL = 20;
  public static final int COOLDOWN_TICKS = 400;
  /**
   * An interval of 1 makes every tick with time left spawn particles.
   */
  public static final int FREEZE_PARTICLE_INTERVAL_TICKS = 1;
  public static final int FREEZE_PARTICLE_COUNT = 7;
  public static final String PRIMED_TAG = "FlowerAccessoryFrostPrimed";
  public static final String SWEEP_TRIGGER_TICK_TAG = "FlowerAccessoryFrostTriggerTick";

  private FrostSwordRules() {
  }

  public static boolean isSameSweepTriggerTick(long triggerTick, long currentTick) {
    return triggerTick == currentTick;
  }

  /**
   * Only ticks strictly in the past are cleared, so a trigger set this tick survives until the
   * next tick.
   */
  public static boolean shouldClearSweepTriggerTick(long triggerTick, long currentTick) {
    return triggerTick < currentTick;
  }

  public static boolean shouldSpawnFreezeParticles(int ticksLeft) {
    return ticksLeft > 0 && ticksLeft % FREEZE_PARTICLE_INTERVAL_TICKS == 0;
  }

  /**
   * Example: level 2 gives 200 + 2 × 20 = 240 ticks. Negative levels count as 0.
   */
  public static int freezeTicksForFrostSnowLevel(int frostSnowLevel) {
    return FREEZE_TICKS + Math.max(0, frostSnowLevel) * FROST_SNOW_FREEZE_TICKS_PER_LEVEL;
  }

  /**
   * A sweep trigger freezes even during cooldown, while a primed hit needs the cooldown to be
   * over.
   */
  public static boolean shouldFreezeFromHit(boolean sweepTrigger, boolean primed, boolean onCooldown) {
    return sweepTrigger || (primed && !onCooldown);
  }

  public static boolean shouldRestoreLeakedFreezeState(boolean activelyTracked, boolean hasRestoreTag) {
    return !activelyTracked && hasRestoreTag;
  }
}
