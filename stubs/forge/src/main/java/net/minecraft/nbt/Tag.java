// Stand-in for a Minecraft NBT tag, written from the lilac_boss calls: a type id, a copy and a string form.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
    Tag m_6426_();
    default String m_7916_() { return toString(); }
}
