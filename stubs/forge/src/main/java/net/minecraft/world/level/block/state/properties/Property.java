// Stand-in for a block state property, written from the lilac_boss calls: a name and a default value.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }
    public String getName() { return name; }
    public abstract T defaultValue();
    @Override public String toString() { return name; }
}
