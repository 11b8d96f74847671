// Stand-in for NeoForge's BlockCapability, written from the mods' calls: something a block can offer,
// asked for with a context (for the item handler: a side, or null). Providers are registered per block
// entity type; Level.getCapability asks the one of the block entity at the position.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<BlockEntityType<?>, Provider<T, C, ?>> providers = new HashMap<>();

    BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name.toString();
    }

    public <B extends BlockEntity> void registerBlockEntity(BlockEntityType<B> type, Provider<T, C, B> provider) {
        providers.put(type, provider);
    }

    /** What the block entity offers for the context, or null when its type offers nothing. */
    @SuppressWarnings("unchecked")
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (blockEntity == null) {
            return null;
        }
        Provider<T, C, BlockEntity> provider = (Provider<T, C, BlockEntity>) providers.get(blockEntity.getType());
        return provider == null ? null : provider.get(blockEntity, context);
    }

    @FunctionalInterface
    public interface Provider<T, C, B extends BlockEntity> {
        T get(B blockEntity, C context);
    }
}
