// Stand-in for Minecraft's Tag, written from the mods' calls: a value in saved data; TAG_COMPOUND is the
// type id of compound tags (lists are asked for by their elements' type).
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    /** The type id of this tag. */
    int getId();

    Tag copy();
}
