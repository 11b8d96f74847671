// Stand-in for a block that grows with bone meal, written from the lilac_boss calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BonemealableBlock {
    boolean m_7370_(ServerLevel level, BlockPos pos, BlockState state, boolean clientSide);
    boolean m_214167_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state);
    void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state);
}
