// Stand-in for Minecraft's NonNullList, written from the mods' calls: a fixed-size list that refuses
// null; clear() fills it with its default value again.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] values;
    private final E defaultValue;

    private NonNullList(int size, E defaultValue) {
        this.values = new Object[size];
        this.defaultValue = Objects.requireNonNull(defaultValue);
        Arrays.fill(values, defaultValue);
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(size, defaultValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) values[index];
    }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int index, E value) {
        E old = (E) values[index];
        values[index] = Objects.requireNonNull(value);
        return old;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public void clear() {
        Arrays.fill(values, defaultValue);
    }
}
