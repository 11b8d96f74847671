// Stand-in for Minecraft's LevelChunk, written from the mods' calls: a chunk of a level in play. It holds
// the blocks placed in it (the rest is the level's flat ground or air) and their block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(ChunkPos pos) {
        super(pos);
    }

    /** The block placed at the position, or null where the chunk is as generated. */
    public BlockState getPlacedState(BlockPos pos) {
        return placed.get(pos);
    }

    /** Every block placed in the chunk, by position. */
    public Map<BlockPos, BlockState> getPlacedStates() {
        return placed;
    }

    public void setPlacedState(BlockPos pos, BlockState state) {
        placed.put(pos, state);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }
}
