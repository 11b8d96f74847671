/*
 * Implements a one-use altar. A server-side use with the Blocks.f_50113_ item in hand consumes one
 * of it, spawns a ZhelanSummonCircleEntity above the altar and sets TRIGGERED, so later uses do
 * nothing. The flag is stored in the block state and defaults to false, and nothing in this class
 * sets it back.
 */
package com.taobao.liyu.lilacboss.blocks;

import com.taobao.liyu.lilacboss.entity.ZhelanSummonCircleEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ZhelanAltarBlock extends Block {
    /**
     * Reuses the vanilla BlockStateProperties.f_61360_ boolean as this block's triggered flag.
     */
    public static final BooleanProperty TRIGGERED = BlockStateProperties.f_61360_;

    public ZhelanAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(TRIGGERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(TRIGGERED);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without changing anything, and every state change happens on
        // the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (state.m_61143_(TRIGGERED)) return InteractionResult.CONSUME;

        ItemStack held = player.m_21120_(hand);
        // Any other held item is consumed as an interaction with no effect, so the altar stays
        // untriggered.
        if (!held.m_150930_(Blocks.f_50113_.m_5456_())) {
            return InteractionResult.CONSUME;
        }
        // Players for whom m_7500_ is true keep their item.
        if (!player.m_7500_()) {
            held.m_41774_(1);
        }

        ZhelanSummonCircleEntity circle = ModEntities.ZHELAN_SUMMON_CIRCLE.get().m_20615_(level);
        // The circle is placed from pos.m_7494_, the block above the altar. If the entity type
        // creates nothing, the altar is still marked triggered below.
        if (circle != null) {
            circle.m_20219_(Vec3.m_82539_(pos.m_7494_()));
            level.m_7967_(circle);
        }

        level.m_7731_(pos, state.m_61124_(TRIGGERED, true), 3);
        level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.CONSUME;
    }
}
