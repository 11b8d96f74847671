// Stand-in for Minecraft's blocks, written from the lilac_boss calls (air, the ground stone, blue orchid, anvil and
// one more), each registered under minecraft: with its block item; and the vanilla flowers a flower collection counts
// (block tag minecraft:flowers) and the grass block that bone meal (wild growth) grows them on.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50113_ = register("blue_orchid", new Block(BlockBehaviour.Properties.m_284310_()));
    /** The other vanilla flowers (small, tall, flowering plants): with blue orchid the block tag minecraft:flowers. */
    public static final List<Block> FLOWERS = flowers("dandelion", "poppy", "allium", "azure_bluet", "red_tulip", "orange_tulip",
            "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower", "sunflower",
            "rose_bush", "peony", "pitcher_plant", "pink_petals", "flowering_azalea", "flowering_azalea_leaves", "mangrove_propagule",
            "cherry_leaves");
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50322_ = register("anvil", new AnvilBlock(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 1200.0F).m_60999_()));
    public static final Block f_152549_ = register("f_152549_", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 0.5F)));

    private static List<Block> flowers(String... names) {
        var registry = (net.minecraft.core.Registry<Block>) ForgeRegistries.BLOCKS;
        registry.bindTag(new ResourceLocation("flowers"), new ResourceLocation("blue_orchid"));
        List<Block> out = new ArrayList<>();
        for (String name : names) {
            out.add(register(name, new Block(BlockBehaviour.Properties.m_284310_())));
            registry.bindTag(new ResourceLocation("flowers"), new ResourceLocation(name));
        }
        return out;
    }

    private static Block register(String name, Block block) {
        ResourceLocation id = new ResourceLocation(name);
        ((net.minecraft.core.Registry<Block>) ForgeRegistries.BLOCKS).register(id, block);
        if (block != null && !name.equals("air")) ((net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS).register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
