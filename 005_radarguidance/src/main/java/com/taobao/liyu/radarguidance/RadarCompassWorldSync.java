/*
 * Pushes a new fallback target into every compass bound to a given radar that sits in block
 * storage near the players of one server level. syncLoaded walks a square of chunks around each
 * player, visits each chunk once and touches only chunks that are already fully loaded. For each
 * block entity there, it updates matching stacks through the Container interface and through item
 * handler capabilities for no side and for each of the six sides. It then marks the block changed
 * and sends a block update. The returned count adds up per route, so a stack reachable through
 * several routes is updated and counted once for each.
 */
package com.taobao.liyu.radarguidance;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public final class RadarCompassWorldSync {
    /**
     * Extra chunks added beyond the server view distance on every side of each player.
     */
    private static final int EXTRA_CHUNK_RADIUS = 2;

    private RadarCompassWorldSync() {
    }

    public static int syncLoaded(ServerLevel level, UUID radarId, GlobalPos target) {
        int updated = 0;
        Set<Long> visitedChunks = new HashSet<>();
        // Example: a view distance of 10 gives radius 12, a 25 by 25 square of 625 chunks per
        // player; the floor of 4 keeps at least a 9 by 9 square.
        int radius = Math.max(level.getServer().getPlayerList().getViewDistance() + EXTRA_CHUNK_RADIUS, 4);

        for (ServerPlayer player : level.players()) {
            ChunkPos center = player.chunkPosition();
            for (int chunkX = center.x - radius; chunkX <= center.x + radius; chunkX++) {
                for (int chunkZ = center.z - radius; chunkZ <= center.z + radius; chunkZ++) {
                    long chunkKey = ChunkPos.asLong(chunkX, chunkZ);
                    // Set.add returns false for a chunk already reached from another player, so
                    // overlapping squares are scanned once.
                    if (!visitedChunks.add(chunkKey)) {
                        continue;
                    }

                    // The false argument means no chunk is loaded or generated; a chunk that is
                    // not ready comes back null and fails the instanceof check.
                    ChunkAccess chunk = level.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false);
                    if (chunk instanceof LevelChunk levelChunk) {
                        updated += syncChunk(level, levelChunk, radarId, target);
                    }
                }
            }
        }

        return updated;
    }

    private static int syncChunk(ServerLevel level, LevelChunk chunk, UUID radarId, GlobalPos target) {
        int updated = 0;
        for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
            updated += syncBlockEntity(level, blockEntity, radarId, target);
        }
        return updated;
    }

    private static int syncBlockEntity(ServerLevel level, BlockEntity blockEntity, UUID radarId, GlobalPos target) {
        int updated = 0;

        if (blockEntity instanceof Container container) {
            updated += syncContainer(container, radarId, target);
        }

        // The null side asks for the handler not tied to a face, and the loop then asks each face,
        // since a block can expose different slots per side.
        updated += syncItemHandler(level, blockEntity, radarId, target, null);
        for (Direction direction : Direction.values()) {
            updated += syncItemHandler(level, blockEntity, radarId, target, direction);
        }

        // One change mark and client update per block entity, and only when at least one stack
        // changed.
        if (updated > 0) {
            markChanged(level, blockEntity);
        }
        return updated;
    }

    private static int syncContainer(Container container, UUID radarId, GlobalPos target) {
        int updated = 0;
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (matches(stack, radarId)) {
                // Container stacks are edited in place, and setChanged below records the change.
                RadarCompassData.updateFallback(stack, target);
                updated++;
            }
        }

        if (updated > 0) {
            container.setChanged();
        }
        return updated;
    }

    private static int syncItemHandler(ServerLevel level, BlockEntity blockEntity, UUID radarId, GlobalPos target, Direction side) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockState state = blockEntity.getBlockState();
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, blockEntity, side);
        // Handlers that cannot set slots are skipped and add 0.
        if (!(handler instanceof IItemHandlerModifiable modifiable)) {
            return 0;
        }

        int updated = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (matches(stack, radarId)) {
                // The stack is copied, updated and written back through setStackInSlot, so the
                // change goes through the handler.
                ItemStack copy = stack.copy();
                RadarCompassData.updateFallback(copy, target);
                modifiable.setStackInSlot(slot, copy);
                updated++;
            }
        }
        return updated;
    }

    private static boolean matches(ItemStack stack, UUID radarId) {
        return RadarCompassData.radarId(stack).map(radarId::equals).orElse(false);
    }

    private static void markChanged(ServerLevel level, BlockEntity blockEntity) {
        blockEntity.setChanged();
        BlockPos pos = blockEntity.getBlockPos();
        BlockState state = blockEntity.getBlockState();
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.sendBlockUpdated(pos, state, state, 3);
    }
}
