// Stand-in for the serializer of one kind of entity synched data, written from the lilac_boss calls.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
