// Stand-in for Minecraft's NBT string (type 8), written from the lilac_boss calls.
package net.minecraft.nbt;

/**
 * toString quotes the value without escaping it, while Minecraft's escapes quotes and backslashes.
 */
public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public byte getId() { return 8; }
    public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return '"' + value + '"'; }
}
