// Stand-in for Minecraft's GameRules, written from the lilac_boss calls: a level's rules, read by key. Nothing here
// sets a rule, so each keeps its default.
package net.minecraft.world.level;

public class GameRules {
    /** keepInventory: a player who dies keeps its items and experience (off by default). */
    public static final Key f_46133_ = new Key(false);

    public boolean m_46207_(Key key) { return key.defaultValue; }

    public static final class Key {
        private final boolean defaultValue;

        private Key(boolean defaultValue) { this.defaultValue = defaultValue; }
    }
}
