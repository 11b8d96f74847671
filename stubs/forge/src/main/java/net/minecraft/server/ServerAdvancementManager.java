// Stand-in for the server's advancements, written from the lilac_boss calls: each read once from
// data/<namespace>/advancements/<path>.json on the class path; unknown ids give null.
package net.minecraft.server;

import com.taobao.liyu.host.forge.Json;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        return loaded.computeIfAbsent(id, k -> {
            List<Object> files = Json.resources("data/" + k.m_135827_() + "/advancements/" + k.m_135815_() + ".json");
            if (files.isEmpty()) return null;
            Object criteria = ((Map<?, ?>) files.get(0)).get("criteria");
            List<String> names = new ArrayList<>();
            if (criteria instanceof Map<?, ?> m) m.keySet().forEach(c -> names.add((String) c));
            return new Advancement(k, names);
        });
    }
}
