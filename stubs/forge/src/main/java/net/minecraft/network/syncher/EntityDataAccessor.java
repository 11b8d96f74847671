// Stand-in for a key of an entity's synched data (id and serializer), written from the lilac_boss calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; this.serializer = serializer; }
    public int getId() { return id; }
    public EntityDataSerializer<T> m_135016_() { return serializer; }
    @Override public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }
    @Override public int hashCode() { return id; }
}
