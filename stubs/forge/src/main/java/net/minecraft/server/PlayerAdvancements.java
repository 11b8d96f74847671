// Stand-in for a player's advancement progress, written from the lilac_boss calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement a) { return progress.computeIfAbsent(a, AdvancementProgress::new); }
    public boolean m_135988_(Advancement a, String criterion) { return m_135996_(a).grant(criterion); }
    /** The advancements completed so far. */
    public java.util.List<Advancement> done() { return progress.entrySet().stream().filter(e -> e.getValue().m_8193_()).map(Map.Entry::getKey).toList(); }
}
