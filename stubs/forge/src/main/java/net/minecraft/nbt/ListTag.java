// Stand-in for Minecraft's NBT list (type 9), written from the lilac_boss calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Tags of mixed types are accepted here, where Minecraft's ListTag throws when an added tag's type
 * differs from the list's.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return 9; }
    public ListTag m_6426_() { ListTag t = new ListTag(); for (Tag e : list) t.add(e.m_6426_()); return t; }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    public CompoundTag m_128728_(int i) { return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String m_128778_(int i) { return i < size() ? get(i).m_7916_() : ""; }
}
