/*
 * Clamping rules for merging enchantment levels and repairing damage on a netherite anvil.
 */
package com.taobao.liyu.lilacboss.service;

public final class NetheriteAnvilRules {
  public static final int DEFAULT_MAX_ENCHANTMENT_LEVEL = 10;

  private NetheriteAnvilRules() {
  }

  public static int mergeLevel(int firstLevel, int secondLevel) {
    return mergeLevel(firstLevel, secondLevel, DEFAULT_MAX_ENCHANTMENT_LEVEL);
  }

  /**
   * Negative inputs count as 0. Example: 6 + 7 = 13 is capped to 10 under the default maximum.
   */
  public static int mergeLevel(int firstLevel, int secondLevel, int maxLevel) {
    int merged = Math.max(0, firstLevel) + Math.max(0, secondLevel);
    return Math.max(0, Math.min(merged, Math.max(0, maxLevel)));
  }

  /**
   * Each scrap removes one point of damage, never going below 0.
   */
  public static int repairDamage(int currentDamage, int scrapCount) {
    return Math.max(0, currentDamage - Math.max(0, scrapCount));
  }

  /**
   * Limits damage to 0 or 1.
   */
  public static int clampDamage(int damage) {
    return Math.max(0, Math.min(1, damage));
  }
}
