// Stand-in for Minecraft's NBT helpers, written from the lilac_boss calls: a block state written as
// {Name, Properties} and read back through the block registry.
package net.minecraft.nbt;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reading a block state parses only boolean property values and sets every other value as its raw
 * string, while Minecraft's parses each value through its property, so integer and enum properties
 * differ.
 */
public class NbtUtils {
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
        CompoundTag props = new CompoundTag();
        state.values().forEach((p, v) -> props.m_128359_(p.getName(), String.valueOf(v)));
        if (!props.isEmpty()) tag.m_128365_("Properties", props);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState m_247651_(Registry<Block> blocks, CompoundTag tag) {
        Block block = tag.m_128441_("Name") ? blocks.getValue(new ResourceLocation(tag.m_128461_("Name"))) : null;
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Map.Entry<Property<?>, Comparable<?>> e : state.values().entrySet()) {
            if (!props.m_128441_(e.getKey().getName())) continue;
            String v = props.m_128461_(e.getKey().getName());
            Comparable value = e.getValue() instanceof Boolean ? (Comparable) Boolean.valueOf(v) : v;
            state = state.m_61124_((Property) e.getKey(), value);
        }
        return state;
    }
}
