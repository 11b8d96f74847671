/*
 * Pure arithmetic that maps collection counts to a level from 0 to 10, and maps levels or max
 * health to effect strengths.
 */
package com.taobao.liyu.lilacboss.service;

public final class CollectionProgress {
  public static final int MAX_LEVEL = 10;
  private static final double BLOSSOM_BLOOM_ABSORPTION_CAP_RATE = 0.20D;
  private static final double FLOWER_AND_MUSIC_HEAL_RATE = 0.01D;

  private CollectionProgress() {
  }

  /**
   * Floors the collected share times 10, and a full collection always gives 10. Example: 7 of 30
   * gives floor(70 / 30) = 2.
   */
  public static int levelFor(int collected, int total) {
    if (collected <= 0 || total <= 0) {
      return 0;
    }
    if (collected >= total) {
      return MAX_LEVEL;
    }

    return Math.max(0, Math.min(MAX_LEVEL, (int) Math.floor((double) collected * MAX_LEVEL / (double) total)));
  }

  /**
   * Each level adds 1%, so level 3 heals 0.03 and level 3 gives a 0.15 prevent chance.
   */
  public static double blossomHeartHealFraction(int level) {
    return clampLevel(level) * 0.01D;
  }

  public static double soloPreventChance(int level) {
    return clampLevel(level) * 0.05D;
  }

  public static double blossomBloomAbsorptionCap(double maxHealth) {
    return Math.max(0.0D, maxHealth * BLOSSOM_BLOOM_ABSORPTION_CAP_RATE);
  }

  /**
   * Gain is limited by both the overflow and the room left below the cap. With overflow 5, current
   * absorption 2 and cap 4, the gain is 2.
   */
  public static double blossomBloomAbsorptionGain(double healingOverflow, double currentAbsorption, double cap) {
    if (healingOverflow <= 0.0D || currentAbsorption >= cap) {
      return 0.0D;
    }
    return Math.max(0.0D, Math.min(healingOverflow, cap - currentAbsorption));
  }

  public static double flowerAndMusicHealing(double maxHealth) {
    return Math.max(0.0D, maxHealth * FLOWER_AND_MUSIC_HEAL_RATE);
  }

  public static int neededForNextLevel(int collected, int total) {
    int level = levelFor(collected, total);
    if (total <= 0 || level >= MAX_LEVEL) {
      return 0;
    }
    // Example: 7 of 30 is level 2, and the next level needs ceil(3 × 30 / 10) = 9, so 2 more are
    // needed.
    int requiredForNext = (int) Math.ceil((level + 1) * total / (double) MAX_LEVEL);
    return Math.max(0, requiredForNext - collected);
  }

  private static int clampLevel(int level) {
    return Math.max(0, Math.min(MAX_LEVEL, level));
  }
}
