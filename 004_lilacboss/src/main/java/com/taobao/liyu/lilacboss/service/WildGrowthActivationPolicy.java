/*
 * Allows wild growth only when the player has the compendium and every flower collected.
 */
package com.taobao.liyu.lilacboss.service;

public final class WildGrowthActivationPolicy {
  private WildGrowthActivationPolicy() {
  }

  public static boolean canActivate(boolean hasCompendium, boolean collectedAllFlowers) {
    return hasCompendium && collectedAllFlowers;
  }
}
