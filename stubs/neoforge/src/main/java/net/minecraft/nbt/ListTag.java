// Stand-in for Minecraft's ListTag, written from the mods' calls: a list of tags in saved data.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    static final int ID = 9;

    final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    /** The compound at the index, or an empty one when it is something else. */
    public CompoundTag getCompound(int index) {
        return tags.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The type id of the elements (that of the first one), 0 for an empty list. */
    int elementType() {
        return tags.isEmpty() ? 0 : tags.getFirst().getId();
    }

    @Override
    public int getId() {
        return ID;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : tags) {
            copy.add(tag.copy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListTag list && tags.equals(list.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
