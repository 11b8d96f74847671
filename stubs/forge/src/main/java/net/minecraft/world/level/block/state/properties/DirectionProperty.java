// Stand-in for a horizontal facing block state property (north, east, south, west), written from the lilac_boss calls.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty extends Property<String> {
    public DirectionProperty(String name) { super(name); }
    public String defaultValue() { return "north"; }
}
