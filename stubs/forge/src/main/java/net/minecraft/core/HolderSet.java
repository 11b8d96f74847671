// Stand-in for a set of holders (a tag's contents), written from the lilac_boss calls.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> {
    List<Holder<T>> contents();

    default Optional<Holder<T>> m_213653_(RandomSource random) {
        List<Holder<T>> c = contents();
        return c.isEmpty() ? Optional.empty() : Optional.of(c.get(random.m_188503_(c.size())));
    }

    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {
    }
}
