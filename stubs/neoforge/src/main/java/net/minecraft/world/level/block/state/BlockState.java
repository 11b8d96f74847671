// Stand-in for Minecraft's BlockState, written from the mods' calls: a block as it stands in a level.
// The stand-in's blocks have one state each.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** Air fills no space: a ray passes through it. */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
