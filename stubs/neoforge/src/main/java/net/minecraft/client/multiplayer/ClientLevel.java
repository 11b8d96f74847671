// Stand-in for Minecraft's ClientLevel, written from the mods' calls: the level as the client sees it, a
// view of the integrated server's level of the same dimension (its game time, blocks and spawn are the
// server level's).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, null);
        this.serverLevel = serverLevel;
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    @Override
    public BlockPos getSharedSpawnPos() {
        return serverLevel.getSharedSpawnPos();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }
}
