// Stand-in for Sable's SubLevelHelper, written from radar_guidance_link's calls: the chain of
// sub-levels joined to one, directly or through others (the sub-level itself included).
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SubLevelHelper {
    private SubLevelHelper() {
    }

    public static Collection<SubLevel> getConnectedChain(SubLevel subLevel) {
        Set<SubLevel> chain = new LinkedHashSet<>();
        Deque<SubLevel> next = new ArrayDeque<>();
        next.add(subLevel);
        while (!next.isEmpty()) {
            SubLevel at = next.poll();
            if (chain.add(at)) {
                next.addAll(at.connections());
            }
        }
        return chain;
    }
}
