// Stand-in for Forge's event for saved ids missing from the registries, written from the lilac_boss calls: the
// host posts it with the missing ids of each registry and then maps every remapped id to its new value.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final Map<ResourceKey<?>, List<Mapping<?>>> missing;

    public MissingMappingsEvent(Map<ResourceKey<?>, List<Mapping<?>>> missing) { this.missing = missing; }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> key, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<?> m : missing.getOrDefault(key, List.of())) {
            if (m.getKey().m_135827_().equals(namespace)) out.add((Mapping<T>) m);
        }
        return out;
    }

    public static class Mapping<T> {
        private final ResourceLocation key;
        private T target;

        public Mapping(ResourceLocation key) { this.key = key; }
        public ResourceLocation getKey() { return key; }
        public void remap(T target) { this.target = target; }
        public T getTarget() { return target; }
    }
}
