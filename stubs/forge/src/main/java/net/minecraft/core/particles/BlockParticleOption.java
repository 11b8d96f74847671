// Stand-in for a particle showing a block state, written from the lilac_boss calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/**
 * m_7711_ writes nothing to the buffer here, where Minecraft writes the block state's id.
 */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) { this.type = type; this.state = state; }
    public BlockState getState() { return state; }
    public ParticleType<?> m_6012_() { return type; }
    public void m_7711_(FriendlyByteBuf b) { }
    public String m_5942_() { return "block " + state; }
}
