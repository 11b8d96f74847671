// Stand-in for Minecraft's grass block as the lilac_boss wild growth (bone meal around the player) meets it: bone meal
// works while the block above is air and grows a flower (dandelion or poppy) there.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class GrassBlock extends Block implements BonemealableBlock {
    public GrassBlock(Properties properties) { super(properties); }

    @Override
    public boolean m_7370_(ServerLevel level, BlockPos pos, BlockState state, boolean clientSide) { return level.m_8055_(pos.m_7494_()).m_60795_(); }
    @Override
    public boolean m_214167_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.m_7731_(pos.m_7494_(), Blocks.FLOWERS.get(random.m_188503_(2)).m_49966_(), 3);
    }
}
