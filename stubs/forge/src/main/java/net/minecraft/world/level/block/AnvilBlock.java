// Stand-in for Minecraft's anvil block, written from the lilac_boss calls: a facing property; using it opens its menu.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public class AnvilBlock extends Block {
    public static final DirectionProperty f_48764_ = new DirectionProperty("facing");

    public AnvilBlock(Properties properties) { super(properties); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_48764_); }

    /** An anvil is a falling block: set above air, it falls. */
    @Override
    public void onPlace(Level level, BlockPos pos, BlockState oldState) {
        // Falls at once when the block below is air, whereas Minecraft's falling blocks wait for a
        // scheduled tick and also fall into fire, liquids and replaceable blocks.
        if (level.m_8055_(pos.m_7918_(0, -1, 0)).m_60795_() && pos.m_123342_() > -64) net.minecraft.world.entity.item.FallingBlockEntity.fall(level, pos, level.m_8055_(pos));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        player.openMenu(m_7246_(state, level, pos));
        return InteractionResult.CONSUME;
    }

    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return new SimpleMenuProvider((id, inventory, player) -> new AnvilMenu(id, inventory, ContainerLevelAccess.m_39289_(level, pos)), Component.m_237115_("container.repair"));
    }
}
