// Stand-in for an entity's attribute, written from the lilac_boss calls: base value and modifiers by id; the value
// is base plus additions, times (1 + the multiply-base sum), times each (1 + multiply-total), kept in range.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double base) { this.attribute = attribute; this.base = base; }

    public Attribute getAttribute() { return attribute; }
    public double getBaseValue() { return base; }
    public void m_22100_(double base) { this.base = base; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public Collection<AttributeModifier> m_22122_() { return modifiers.values(); }
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public void m_22118_(AttributeModifier m) { add(m); }
    /**
     * Permanent modifiers are kept just like transient ones here, unlike Minecraft, which marks
     * them apart so that only they are saved.
     */
    public void m_22125_(AttributeModifier m) { add(m); }
    private void add(AttributeModifier m) {
        if (modifiers.containsKey(m.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.m_22209_(), m);
    }
    public double getValue() {
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
        return attribute.sanitize(r);
    }
}
