/*
 * Pushes a new designation into bound compasses stored in blocks in already-loaded chunks. For
 * each player in the level, it scans a square of chunks around that player. Each chunk is visited
 * once, and every block entity in it is checked both as a vanilla Container and through NeoForge
 * item handler capabilities. Matching compasses get the new target through ScopeBindingData, and
 * block entities that changed are marked dirty and resent to clients.
 */
package com.taobao.liyu.groundscope;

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

public final class ScopeCompassWorldSync {
	private static final int EXTRA_CHUNK_RADIUS = 2;

	private ScopeCompassWorldSync() {
	}

	public static int syncLoaded(ServerLevel level, UUID bindingId, GlobalPos target) {
		int updated = 0;
		Set<Long> visitedChunks = new HashSet<>();
		// The radius is the server view distance plus 2, with a floor of 4. A view distance of 10
		// gives 12, which is 25 by 25 = 625 chunks per player, while a view distance of 1 gives 4.
		int radius = Math.max(level.getServer().getPlayerList().getViewDistance() + EXTRA_CHUNK_RADIUS, 4);
		for (ServerPlayer player : level.players()) {
			ChunkPos center = player.chunkPosition();
			for (int chunkX = center.x - radius; chunkX <= center.x + radius; chunkX++) {
				for (int chunkZ = center.z - radius; chunkZ <= center.z + radius; chunkZ++) {
					long chunkKey = ChunkPos.asLong(chunkX, chunkZ);
					// Players close together share chunks, and this set stops a chunk from being
					// scanned twice.
					if (!visitedChunks.add(chunkKey)) {
						continue;
					}

					// Passing false means an unloaded chunk is neither loaded nor generated and
					// comes back as null, which the instanceof check skips.
					ChunkAccess chunk = level.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false);
					if (chunk instanceof LevelChunk levelChunk) {
						updated += syncChunk(level, levelChunk, bindingId, target);
					}
				}
			}
		}

		return updated;
	}

	private static int syncChunk(ServerLevel level, LevelChunk chunk, UUID bindingId, GlobalPos target) {
		int updated = 0;
		for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
			updated += syncBlockEntity(level, blockEntity, bindingId, target);
		}

		return updated;
	}

	private static int syncBlockEntity(ServerLevel level, BlockEntity blockEntity, UUID bindingId, GlobalPos target) {
		int updated = 0;
		// One inventory may be reached as a Container, through the unsided capability and through
		// each of the six sides. The sum counts writes, so a slot reached several ways is counted
		// more than once.
		if (blockEntity instanceof Container container) {
			updated += syncContainer(container, bindingId, target);
		}
		updated += syncItemHandler(level, blockEntity, bindingId, target, null);
		for (Direction direction : Direction.values()) {
			updated += syncItemHandler(level, blockEntity, bindingId, target, direction);
		}

		// Mark and resend the block only when at least one view wrote a compass.
		if (updated > 0) {
			markChanged(level, blockEntity);
		}

		return updated;
	}

	/**
	 * Container stacks are edited in place, then setChanged flags the container so the change is
	 * saved.
	 */
	private static int syncContainer(Container container, UUID bindingId, GlobalPos target) {
		int updated = 0;
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (matches(stack, bindingId)) {
				ScopeBindingData.updateCompassTarget(stack, bindingId, target);
				updated++;
			}
		}

		if (updated > 0) {
			container.setChanged();
		}

		return updated;
	}

	/**
	 * Looks up the item handler for the given side, or the unsided one when side is null. Handlers
	 * that cannot be written are skipped. Handler stacks must not be changed directly, so each
	 * match is copied, updated and set back into its slot.
	 */
	private static int syncItemHandler(ServerLevel level, BlockEntity blockEntity, UUID bindingId, GlobalPos target, Direction side) {
		BlockPos pos = blockEntity.getBlockPos();
		BlockState state = blockEntity.getBlockState();
		IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, blockEntity, side);
		if (!(handler instanceof IItemHandlerModifiable modifiable)) {
			return 0;
		}

		int updated = 0;
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			ItemStack stack = handler.getStackInSlot(slot);
			if (matches(stack, bindingId)) {
				ItemStack copy = stack.copy();
				ScopeBindingData.updateCompassTarget(copy, bindingId, target);
				modifiable.setStackInSlot(slot, copy);
				updated++;
			}
		}

		return updated;
	}

	private static boolean matches(ItemStack stack, UUID bindingId) {
		return ScopeBindingData.compassId(stack).map(bindingId::equals).orElse(false);
	}

	private static void markChanged(ServerLevel level, BlockEntity blockEntity) {
		blockEntity.setChanged();
		BlockPos pos = blockEntity.getBlockPos();
		BlockState state = blockEntity.getBlockState();
		// Flag 3 notifies neighbours and sends the block update to clients.
		level.sendBlockUpdated(pos, state, state, 3);
	}
}
