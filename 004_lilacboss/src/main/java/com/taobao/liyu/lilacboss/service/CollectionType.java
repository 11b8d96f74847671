/*
 * Names the two collections and carries each one's storage key plus the translation keys for its
 * screen title, empty-screen message and four tooltip lines.
 */
package com.taobao.liyu.lilacboss.service;

public enum CollectionType {
  /**
   * Arguments follow the constructor order: data key, screen title, empty message, progress,
   * level, next level, missing preview. All are plain strings, so swapping two compiles fine but
   * shows the wrong text.
   */
  FLOWER("collected_flowers", "screen.lilac_boss.blossom_compendium",
      "screen.lilac_boss.no_flowers", "tooltip.lilac_boss.blossom_compendium.progress",
      "tooltip.lilac_boss.blossom_compendium.level", "tooltip.lilac_boss.blossom_compendium.next",
      "tooltip.lilac_boss.blossom_compendium.missing"),
  MUSIC_DISC("collected_music_discs", "screen.lilac_boss.music_disc_bag",
      "screen.lilac_boss.no_music_discs", "tooltip.lilac_boss.music_disc_bag.progress",
      "tooltip.lilac_boss.music_disc_bag.level", "tooltip.lilac_boss.music_disc_bag.next",
      "tooltip.lilac_boss.music_disc_bag.missing");

  /**
   * Key under which this collection's ids are stored, kept apart from the UI translation keys
   * below it.
   */
  private final String dataKey;
  private final String screenTitleKey;
  private final String emptyMessageKey;
  private final String progressTooltipKey;
  private final String levelTooltipKey;
  private final String nextLevelTooltipKey;
  private final String missingPreviewTooltipKey;

  CollectionType(String dataKey, String screenTitleKey, String emptyMessageKey,
      String progressTooltipKey, String levelTooltipKey, String nextLevelTooltipKey,
      String missingPreviewTooltipKey) {
    this.dataKey = dataKey;
    this.screenTitleKey = screenTitleKey;
    this.emptyMessageKey = emptyMessageKey;
    this.progressTooltipKey = progressTooltipKey;
    this.levelTooltipKey = levelTooltipKey;
    this.nextLevelTooltipKey = nextLevelTooltipKey;
    this.missingPreviewTooltipKey = missingPreviewTooltipKey;
  }

  public String dataKey() {
    return this.dataKey;
  }

  public String screenTitleKey() {
    return this.screenTitleKey;
  }

  public String emptyMessageKey() {
    return this.emptyMessageKey;
  }

  public String progressTooltipKey() {
    return this.progressTooltipKey;
  }

  public String levelTooltipKey() {
    return this.levelTooltipKey;
  }

  public String nextLevelTooltipKey() {
    return this.nextLevelTooltipKey;
  }

  public String missingPreviewTooltipKey() {
    return this.missingPreviewTooltipKey;
  }
}
