// Stand-in for Minecraft's NBT compound (type 10): named tags in a map, written from the lilac_boss calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every number and UUID is held here in one generic value tag. m_128342_ returns null for an entry
 * that is missing or holds no UUID, where Minecraft's getUUID throws. toString prints Java map
 * form, {key=value}, rather than Minecraft's SNBT form, {key:value}.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }
    public CompoundTag m_6426_() { CompoundTag t = new CompoundTag(); tags.forEach((k, v) -> t.tags.put(k, v.m_6426_())); return t; }
    public Set<String> keys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Tag get(String key) { return tags.get(key); }
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128379_(String key, boolean v) { tags.put(key, new ValueTag((byte) 1, (byte) (v ? 1 : 0))); }
    public void m_128405_(String key, int v) { tags.put(key, new ValueTag((byte) 3, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new ValueTag((byte) 4, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new ValueTag((byte) 5, v)); }
    public void m_128347_(String key, double v) { tags.put(key, new ValueTag((byte) 6, v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128362_(String key, UUID v) { tags.put(key, new ValueTag((byte) 11, v)); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || type == 99 && t instanceof ValueTag v && v.value() instanceof Number);
    }
    public boolean m_128403_(String key) { return tags.get(key) instanceof ValueTag v && v.value() instanceof UUID; }
    public UUID m_128342_(String key) { return m_128403_(key) ? (UUID) ((ValueTag) tags.get(key)).value() : null; }
    private Number num(String key) { return tags.get(key) instanceof ValueTag v && v.value() instanceof Number n ? n : 0; }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
    }
    public void m_128473_(String key) { tags.remove(key); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
