// Stand-in for a true/false block state property, written from the lilac_boss calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) { super(name); }
    public Boolean defaultValue() { return false; }
}
