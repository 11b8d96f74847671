// Stand-in for a player's progress on one advancement, written from the lilac_boss calls: granted criteria.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> granted = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }
    /**
     * Empty criteria count as done here, unlike Minecraft, which reports not done.
     */
    public boolean m_8193_() { return granted.containsAll(advancement.criteria()); }
    public Iterable<String> m_8219_() { List<String> left = new ArrayList<>(advancement.criteria()); left.removeAll(granted); return left; }
    public boolean grant(String criterion) { return advancement.criteria().contains(criterion) && granted.add(criterion); }
}
