// Stand-in for a registered mob effect, written from the lilac_boss calls: category, colour, the attribute
// modifiers it adds while active (scaled by amplifier + 1), and the per-tick hook.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), toString(), amount, operation));
        return this;
    }
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public void m_6742_(LivingEntity entity, int amplifier) { }

    /**
     * Each attribute is looked up on the entity itself, whereas the game's version also takes the
     * entity's attribute map as an argument.
     */
    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((a, m) -> {
            AttributeInstance i = entity.m_21051_(a);
            if (i == null) return;
            i.m_22120_(m.m_22209_());
            i.m_22118_(new AttributeModifier(m.m_22209_(), m.name(), m.m_22218_() * (amplifier + 1), m.m_22217_()));
        });
    }
    public void removeAttributeModifiers(LivingEntity entity) {
        modifiers.forEach((a, m) -> { AttributeInstance i = entity.m_21051_(a); if (i != null) i.m_22120_(m.m_22209_()); });
    }

    @Override public String toString() { var id = ForgeRegistries.MOB_EFFECTS.getKey(this); return id == null ? "effect" : id.toString(); }
}
