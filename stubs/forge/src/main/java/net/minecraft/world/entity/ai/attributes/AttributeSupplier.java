// Stand-in for the attributes an entity type starts with, written from the lilac_boss calls; the supplier of each
// type is kept once EntityAttributeCreationEvent puts it.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.world.entity.EntityType;

public class AttributeSupplier {
    private static final Map<EntityType<?>, AttributeSupplier> BY_TYPE = new HashMap<>();
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }

    public static void put(EntityType<?> type, AttributeSupplier supplier) { BY_TYPE.put(type, supplier); }
    public static boolean has(EntityType<?> type) { return BY_TYPE.containsKey(type); }
    public static AttributeSupplier of(EntityType<?> type) {
        AttributeSupplier s = BY_TYPE.get(type);
        if (s == null) throw new IllegalStateException("No attributes for entity type " + type + " (EntityAttributeCreationEvent)");
        return s;
    }
    public void forEach(BiConsumer<Attribute, Double> action) { values.forEach(action); }
    /**
     * An attribute missing from the supplier throws NullPointerException from unboxing here,
     * unlike Minecraft, which throws IllegalArgumentException.
     */
    public double value(Attribute a) { return values.get(a); }
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder add(Attribute a) { values.put(a, a.getDefaultValue()); return this; }
        public Builder m_22268_(Attribute a, double v) { values.put(a, v); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
