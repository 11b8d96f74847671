// Stand-in helper for Minecraft's numeric and UUID NBT tags (ids 1 byte, 3 int, 4 long, 5 float, 6 double, 11 uuid), written from the lilac_boss calls.
package net.minecraft.nbt;

record ValueTag(byte getId, Object value) implements Tag {
    public Tag m_6426_() { return this; }
    @Override public String toString() { return String.valueOf(value); }
}
