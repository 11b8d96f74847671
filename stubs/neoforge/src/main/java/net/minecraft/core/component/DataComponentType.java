// Stand-in for Minecraft's DataComponentType, written from the mods' calls: the key of one kind of data
// that an item stack carries, with how that data is written to a tag and read back (for saved item
// stacks).
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
    private final String name;
    private final Function<T, Tag> encoder;
    private final Function<Tag, T> decoder;

    public DataComponentType(String name, Function<T, Tag> encoder, Function<Tag, T> decoder) {
        this.name = name;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public String name() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public Tag encode(Object value) {
        return encoder.apply((T) value);
    }

    public T decode(Tag tag) {
        return decoder.apply(tag);
    }

    @Override
    public String toString() {
        return name;
    }
}
