// Stand-in for a block state, written from the lilac_boss calls: the block and its property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_204336_(TagKey<Block> tag) { return ((Registry<Block>) ForgeRegistries.BLOCKS).isIn(block, tag); }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public RenderShape m_60799_() { return m_60795_() ? RenderShape.INVISIBLE : block.renderShape(); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return new VoxelShape(m_60795_()); }
    public long m_60726_(BlockPos pos) { return pos.asLong(); }
    public Map<Property<?>, Comparable<?>> values() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }
    /**
     * Builds a new state on each call and accepts any value, whereas Minecraft returns a shared
     * precomputed state, so equal states are the same object, and throws for a value the property
     * does not allow.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + values.toString(); }
}
