// Stand-in for the Simulated mod's nav table block, written from the host's needs: the block that holds a
// NavTableBlockEntity, so that the host can place a nav table in a level. The block and its block entity
// type register themselves (as simulated:nav_table) when this class loads, so a saved nav table loads again.
package dev.simulated_team.simulated.content.blocks.nav_table;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class NavTableBlock extends Block implements EntityBlock {
    public static final NavTableBlock NAV_TABLE = new NavTableBlock(BlockBehaviour.Properties.of());

    static {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("simulated", "nav_table");
        BuiltInRegistries.BLOCK.register(id, NAV_TABLE);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(id, NavTableBlockEntity.TYPE);
    }

    public NavTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return NavTableBlockEntity.TYPE.create(pos, state);
    }
}
