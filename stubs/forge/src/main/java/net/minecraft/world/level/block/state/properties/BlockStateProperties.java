// Stand-in for Minecraft's block state properties, written from the lilac_boss calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty f_61360_ = new BooleanProperty("triggered");
}
