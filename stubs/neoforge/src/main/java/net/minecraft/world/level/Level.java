// Stand-in for Minecraft's Level, written from the mods' calls: a dimension with its game time, its
// blocks, block entities and entities, and the sounds played in it. The overworld's ground is flat and
// solid: every block at or below groundTop is stone unless another block was placed there (nether and
// end have no ground, groundTop null). Placed blocks and block entities live in the level's chunks;
// getChunk(..., load false) answers only for the chunks in play (isChunkLoaded). A ray (clip) stops
// at the first block that is not air. Ticking the level ticks its entities, then the block entities
// whose block gives them a ticker.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    protected final Integer groundTop;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    /** What playSound was asked to play, in order. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Integer groundTop) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.groundTop = groundTop;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Where players join: on the ground at 0 0, or at height 64 in a level without ground. */
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, groundTop == null ? 64 : groundTop + 1, 0);
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** The entities of that class whose hitbox meets the box and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        BlockState placed = chunk == null ? null : chunk.getPlacedState(pos);
        if (placed != null) {
            return placed;
        }
        return (groundTop != null && pos.getY() <= groundTop ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * Places the block. When it replaces another block, the old one is told it is removed (its block
     * entity goes), and a new block that holds a block entity gets one.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = (LevelChunk) getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, true);
        BlockState old = getBlockState(pos);
        chunk.setPlacedState(pos, state);
        if (old.is(state.getBlock())) {
            return true;
        }
        old.onRemove(this, pos, state, false);
        if (state.getBlock() instanceof EntityBlock block) {
            setBlockEntity(block.newBlockEntity(pos, state));
        }
        return true;
    }

    /** The block entity takes its place in the level (one there before is removed). */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        LevelChunk chunk = (LevelChunk) getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, true);
        blockEntity.setLevel(this);
        BlockEntity old = chunk.getBlockEntities().put(pos, blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        BlockEntity removed = chunk == null ? null : chunk.getBlockEntities().remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    /** The chunks this level holds. */
    protected Collection<LevelChunk> chunks() {
        return chunks.values();
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    /** The chunk at chunk coordinates x z; one that is not in play is loaded only when load is true, else null. */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        if (!load && !isChunkLoaded(x, z)) {
            return null;
        }
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> new LevelChunk(new ChunkPos(x, z)));
    }

    /** Whether the chunk is in play; every chunk is, unless a level says otherwise. */
    protected boolean isChunkLoaded(int x, int z) {
        return true;
    }

    /** The capability of the block at the position for that context (a side, or null), or null. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        return capability.getCapability(this, pos, state, blockEntity == null ? getBlockEntity(pos) : blockEntity, context);
    }

    /** Tells the clients watching that the block changed; the client views the server's level, so it already sees it. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Walks the ray block by block from its start and hits the first block that is not air; a miss past its end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] block = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] across = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            block[axis] = (int) Math.floor(start[axis]);
            step[axis] = delta[axis] > 0 ? 1 : -1;
            across[axis] = delta[axis] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(delta[axis]);
            double toEdge = delta[axis] > 0 ? block[axis] + 1 - start[axis] : start[axis] - block[axis];
            next[axis] = delta[axis] == 0 ? Double.POSITIVE_INFINITY : toEdge * across[axis];
        }
        double travelled = 0;
        while (travelled <= 1) {
            BlockPos pos = new BlockPos(block[0], block[1], block[2]);
            if (!getBlockState(pos).isAir()) {
                return new BlockHitResult(pos, false);
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            travelled = next[axis];
            next[axis] += across[axis];
            block[axis] += step[axis];
        }
        return new BlockHitResult(BlockPos.containing(to.x, to.y, to.z), true);
    }

    /** One game tick: the clock advances, each entity ticks, then each block entity with a ticker. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            entity.tick();
        }
        List<BlockEntity> blockEntities = new ArrayList<>();
        for (LevelChunk chunk : chunks.values()) {
            blockEntities.addAll(chunk.getBlockEntities().values());
        }
        for (BlockEntity blockEntity : blockEntities) {
            tickBlockEntity(blockEntity);
        }
    }

    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock block) {
            @SuppressWarnings("unchecked")
            BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }
}
