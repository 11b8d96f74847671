/*
 * Declares, under the "lilac_boss" namespace, the mod's five blocks as deferred Forge registry
 * entries, each built by a supplier that runs only when the block registry event fires, not when
 * this class loads.
 */
package com.taobao.liyu.lilacboss.init;

import com.taobao.liyu.lilacboss.blocks.ChippedNetheriteAnvilBlock;
import com.taobao.liyu.lilacboss.blocks.HuayueAltarBlock;
import com.taobao.liyu.lilacboss.blocks.NetheriteAnvilBlock;
import com.taobao.liyu.lilacboss.blocks.ZhelanAltarBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    /**
     * Each name below becomes the id "lilac_boss:<name>"; reusing a name in this register throws
     * at registration.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "lilac_boss");

    /**
     * The two anvil entries share the same property chain and differ only in block class.
     */
    public static final RegistryObject<Block> NETHERITE_ANVIL = BLOCKS.register("netherite_anvil", () -> new NetheriteAnvilBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50322_).m_60913_(6.0F, 1200.0F).m_60999_()));
    public static final RegistryObject<Block> CHIPPED_NETHERITE_ANVIL = BLOCKS.register("chipped_netherite_anvil", () -> new ChippedNetheriteAnvilBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50322_).m_60913_(6.0F, 1200.0F).m_60999_()));
    /**
     * PushReaction.BLOCK makes pistons unable to move this block, as with the other altar and the
     * orchid block.
     */
    public static final RegistryObject<Block> HUAYUE_ALTAR = BLOCKS.register("huayue_altar", () -> new HuayueAltarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60913_(2.5F, 3600000.0F).m_60999_().m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> ZHELAN_ALTAR = BLOCKS.register("zhelan_altar", () -> new ZhelanAltarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60913_(-1.0F, 3600000.0F).m_60999_().m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> ORCHID_BLOCK = BLOCKS.register("orchid_block", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F).m_60999_().m_278166_(PushReaction.BLOCK)));

    /**
     * Holds only static registry entries, so it is never instantiated.
     */
    private ModBlocks() {
    }
}
