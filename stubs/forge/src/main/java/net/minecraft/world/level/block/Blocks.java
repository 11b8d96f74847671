// Stand-in for Minecraft's blocks, written from the lilac_boss calls (air, the ground stone, blue orchid, anvil and
// one more), each registered under minecraft: with its block item.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50113_ = register("blue_orchid", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50322_ = register("anvil", new AnvilBlock(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 1200.0F).m_60999_()));
    public static final Block f_152549_ = register("f_152549_", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 0.5F)));

    private static Block register(String name, Block block) {
        ResourceLocation id = new ResourceLocation(name);
        ((net.minecraft.core.Registry<Block>) ForgeRegistries.BLOCKS).register(id, block);
        if (block != null && !name.equals("air")) ((net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS).register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
