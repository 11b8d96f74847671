// Stand-in for Minecraft's BlockHitResult, written from the mods' calls: the block a ray hit (on which
// face, when the host's player uses it), or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;
    private final Direction direction;

    public BlockHitResult(BlockPos blockPos, boolean miss) {
        this(blockPos, miss, Direction.UP);
    }

    public BlockHitResult(BlockPos blockPos, boolean miss, Direction direction) {
        this.blockPos = blockPos;
        this.miss = miss;
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
