// Stand-in for Minecraft's ServerLevel, written from the mods' calls: a level of the integrated server,
// with its players and its saved data (in the world folder). Its chunks in play are those within the
// server's view distance of a player in it. Its placed blocks and their block entities are saved in
// chunks.dat beside the data folder (saveChunks) and read back when a level of that folder starts.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Keeps a level's placed blocks and block entities in one chunks.dat file beside the data folder,
 * written by saveChunks and read back by the constructor. A chunk counts as loaded only while it
 * lies within view distance, in a square, of a player in the level; Minecraft instead keeps chunks
 * in region files and loads them by tickets.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    /**
     * Empty here, while Minecraft's level saves and loads block entities with the server's
     * registries.
     */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    private final DimensionDataStorage dataStorage;
    private final Path chunkFile;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Integer groundTop, Path dataFolder) {
        super(dimension, false, groundTop);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.chunkFile = dataFolder.resolveSibling("chunks.dat");
        loadChunks();
    }

    /** Writes the placed blocks (by block id) and their block entities (saveWithId) to chunks.dat. */
    public void saveChunks() {
        ListTag blocks = new ListTag();
        ListTag blockEntities = new ListTag();
        for (LevelChunk chunk : chunks()) {
            for (Map.Entry<BlockPos, BlockState> placed : chunk.getPlacedStates().entrySet()) {
                CompoundTag block = position(placed.getKey());
                block.putString("block", String.valueOf(BuiltInRegistries.BLOCK.getKey(placed.getValue().getBlock())));
                blocks.add(block);
            }
            for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                CompoundTag saved = position(blockEntity.getBlockPos());
                saved.put("data", blockEntity.saveWithId(REGISTRIES));
                blockEntities.add(saved);
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.put("blocks", blocks);
        tag.put("block_entities", blockEntities);
        try {
            NbtIo.write(tag, chunkFile);
        } catch (IOException exception) {
            throw new UncheckedIOException("cannot save " + chunkFile, exception);
        }
    }

    private void loadChunks() {
        if (!Files.isRegularFile(chunkFile)) {
            return;
        }
        CompoundTag tag;
        try {
            tag = NbtIo.read(chunkFile);
        } catch (IOException exception) {
            throw new UncheckedIOException("cannot read " + chunkFile, exception);
        }
        ListTag blocks = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            BlockPos pos = position(blocks.getCompound(i));
            // Only the block id is saved, so each block comes back in its default state and loses
            // its properties, unlike Minecraft's chunk saving.
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(blocks.getCompound(i).getString("block")));
            if (block != null) {
                ((LevelChunk) getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, true)).setPlacedState(pos, block.defaultBlockState());
            }
        }
        ListTag blockEntities = tag.getList("block_entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockEntities.size(); i++) {
            BlockPos pos = position(blockEntities.getCompound(i));
            BlockEntity blockEntity = BlockEntity.loadStatic(pos, getBlockState(pos), blockEntities.getCompound(i).getCompound("data"), REGISTRIES);
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        }
    }

    private static CompoundTag position(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        return tag;
    }

    private static BlockPos position(CompoundTag tag) {
        return new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The entity in this level with that id, or null. */
    public Entity getEntity(UUID id) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    protected boolean isChunkLoaded(int x, int z) {
        int viewDistance = server.getPlayerList().getViewDistance();
        for (ServerPlayer player : players()) {
            ChunkPos at = player.chunkPosition();
            if (Math.abs(at.x - x) <= viewDistance && Math.abs(at.z - z) <= viewDistance) {
                return true;
            }
        }
        return false;
    }
}
