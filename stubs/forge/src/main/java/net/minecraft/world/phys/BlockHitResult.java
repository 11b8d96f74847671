// Stand-in for a ray hit on a block, written from the lilac_boss calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Type type;

    public BlockHitResult(Vec3 location, BlockPos pos, Type type) { super(location); this.pos = pos; this.type = type; }
    public BlockPos m_82425_() { return pos; }
    public Type m_6662_() { return type; }
}
