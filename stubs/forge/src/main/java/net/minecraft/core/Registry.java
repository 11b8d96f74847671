// Stand-in for a Minecraft registry, written from the lilac_boss calls: ids mapped to the registered objects, with
// tags read from data/<namespace>/tags/<folder>/<path>.json on the class path (or bound in code) and aliases of
// remapped old ids.
package net.minecraft.core;

import com.taobao.liyu.host.forge.Json;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Tags here are reread from the class path JSON files on every isIn, tagMembers and m_203431_
 * call, and all matching files are merged with their "replace" field ignored; Minecraft loads tags
 * once when data packs load, and a replacing file drops earlier entries. m_203431_ also gives an
 * empty Optional for a tag with no members, where Minecraft returns a present but empty set for a
 * tag that exists.
 */
public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final String tagFolder;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> boundTags = new HashMap<>();

    private java.util.function.Function<ResourceLocation, T> loader = id -> null;

    public Registry(ResourceKey<Registry<T>> key, String tagFolder) { this.key = key; this.tagFolder = tagFolder; }
    /** For data-driven registries: makes the value of an id not yet registered (null when there is none). */
    public void setLoader(java.util.function.Function<ResourceLocation, T> loader) { this.loader = loader; }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }
    public void alias(ResourceLocation from, ResourceLocation to) { aliases.put(from, to); }
    public void bindTag(ResourceLocation tag, ResourceLocation... members) { boundTags.computeIfAbsent(tag, k -> new LinkedHashSet<>()).addAll(List.of(members)); }

    public ResourceKey<Registry<T>> getRegistryKey() { return key; }
    public T getValue(ResourceLocation id) {
        ResourceLocation real = aliases.getOrDefault(id, id);
        T v = byId.get(real);
        if (v == null && (v = loader.apply(real)) != null) register(real, v);
        return v;
    }
    public ResourceLocation getKey(T value) { return ids.get(value); }
    public Collection<T> getValues() { return byId.values(); }
    public boolean containsKey(ResourceLocation id) { return getValue(id) != null; }
    public ResourceLocation m_7981_(T value) { return getKey(value); }
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        T v = getValue(k.location());
        if (v == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + k.location());
        return new Holder.Reference<>(this, v);
    }

    /** The members of a tag: ids bound in code and listed by every matching tag file ("#ns:tag" includes a tag). */
    public List<T> tagMembers(ResourceLocation tag) {
        List<T> out = new ArrayList<>();
        for (ResourceLocation id : tagIds(tag, new LinkedHashSet<>())) {
            T v = getValue(id);
            if (v != null && !out.contains(v)) out.add(v);
        }
        return out;
    }

    private Set<ResourceLocation> tagIds(ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new LinkedHashSet<>(boundTags.getOrDefault(tag, Set.of()));
        if (!seen.add(tag)) return out;
        for (Object file : Json.resources("data/" + tag.m_135827_() + "/tags/" + tagFolder + "/" + tag.m_135815_() + ".json")) {
            for (Object entry : (List<?>) ((Map<?, ?>) file).get("values")) {
                String id = entry instanceof Map<?, ?> m ? (String) m.get("id") : (String) entry;
                if (id.startsWith("#")) out.addAll(tagIds(new ResourceLocation(id.substring(1)), seen));
                else out.add(new ResourceLocation(id));
            }
        }
        return out;
    }

    public boolean isIn(T value, TagKey<T> tag) { return value != null && tagMembers(tag.location()).contains(value); }

    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        List<T> members = tagMembers(tag.location());
        if (members.isEmpty()) return Optional.empty();
        List<Holder<T>> holders = new ArrayList<>();
        for (T t : members) holders.add(new Holder.Reference<>(this, t));
        return Optional.of(new HolderSet.Named<>(tag, holders));
    }
}
