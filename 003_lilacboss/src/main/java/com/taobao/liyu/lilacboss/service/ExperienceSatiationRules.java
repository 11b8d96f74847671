package com.taobao.liyu.lilacboss.service;

/**
 * The arithmetic of Experience Satiation. Saturation stands in for experience: the level shown is
 * the whole saturation points, every 10 experience points gained add 1 saturation (up to 20), and
 * each level spent costs 1 saturation. Experience totals follow the player's level curve.
 */
public final class ExperienceSatiationRules {
    public static final float MAX_SATURATION = 20.0F;
    public static final int EXPERIENCE_PER_SATURATION = 10;

    private ExperienceSatiationRules() {
    }

    public static int virtualLevelForSaturation(float saturation) {
        return Math.max(0, (int) Math.floor(saturation));
    }

    /** Experience needed to go from this level to the next. */
    public static int xpNeededForNextLevel(int level) {
        if (level >= 30) {
            return 112 + (level - 30) * 9;
        }
        return level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    /** Total experience at the start of this level. */
    public static int totalExperienceForLevel(int level) {
        int total = 0;
        for (int i = 0; i < level; i++) {
            total += xpNeededForNextLevel(i);
        }
        return total;
    }

    /** The level a total of experience reaches. */
    public static int levelForTotalExperience(int totalExperience) {
        int level = 0;
        int remaining = Math.max(0, totalExperience);
        while (remaining >= xpNeededForNextLevel(level)) {
            remaining -= xpNeededForNextLevel(level);
            level++;
        }
        return level;
    }

    /** Whole saturation points for gained experience; 9 or fewer points give none. */
    public static float saturationDeltaForExperience(int experience) {
        return experience <= 0 ? 0.0F : (float) (experience / EXPERIENCE_PER_SATURATION);
    }

    public static float addSaturation(float saturation, float delta) {
        return Math.max(0.0F, Math.min(MAX_SATURATION, saturation + delta));
    }

    public static boolean canPaySaturationCost(float saturation, int levels) {
        return saturation >= levels;
    }

    public static float consumeSaturation(float saturation, int levels) {
        return Math.max(0.0F, saturation - levels);
    }
}
