// Stand-in for a Minecraft holder of a registered value, written from the lilac_boss calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();
    boolean is(TagKey<T> tag);
    boolean isKey(ResourceKey<T> key);

    static <T> Holder<T> direct(T value) { return new Reference<>(null, value); }

    class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final T value;

        public Reference(Registry<T> registry, T value) { this.registry = registry; this.value = value; }
        public T m_203334_() { return value; }
        public boolean is(TagKey<T> tag) { return registry != null && registry.isIn(value, tag); }
        public boolean isKey(ResourceKey<T> key) { return registry != null && key.location().equals(registry.getKey(value)); }
    }
}
