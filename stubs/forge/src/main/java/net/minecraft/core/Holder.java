// Stand-in for a Minecraft holder of a registered value, written from the lilac_boss calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();
    boolean m_203656_(TagKey<T> tag);
    boolean m_203565_(ResourceKey<T> key);

    static <T> Holder<T> m_205709_(T value) { return new Reference<>(null, value); }

    class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final T value;

        public Reference(Registry<T> registry, T value) { this.registry = registry; this.value = value; }
        public T m_203334_() { return value; }
        public boolean m_203656_(TagKey<T> tag) { return registry != null && registry.isIn(value, tag); }
        public boolean m_203565_(ResourceKey<T> key) { return registry != null && key.m_135782_().equals(registry.getKey(value)); }
    }
}
