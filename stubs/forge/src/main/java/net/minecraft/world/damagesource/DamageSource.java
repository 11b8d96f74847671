// Stand-in for a source of damage, written from the lilac_boss calls: its type (a registry holder, so tags and
// keys can be asked) and the direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct, causing;

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public Holder<DamageType> typeHolder() { return type; }
    public String m_19385_() { return type.m_203334_().msgId(); }
    public Entity m_7640_() { return direct; }
    public Entity m_7639_() { return causing; }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.is(tag); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.isKey(key); }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
