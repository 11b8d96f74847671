// Stand-in for Minecraft's Registry, written from the mods' calls: registry keys (Registries.DIMENSION,
// Registries.BLOCK_ENTITY_TYPE ...) name this type, and the mods' deferred registers fill one. It maps
// ids to the objects registered under them; registering an id again replaces its object, as a new game
// in the same JVM registers the mods' objects anew.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T register(ResourceLocation id, T value) {
        T old = byId.put(id, value);
        if (old != null) {
            ids.remove(old);
        }
        ids.put(value, id);
        return value;
    }

    /** The object registered under the id, or null. */
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** The id of a registered object, or null. */
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public Map<ResourceLocation, T> entries() {
        return byId;
    }
}
