/*
 * Connects the radar block to its TargetRadarBlockEntity. newBlockEntity creates the entity,
 * getTicker passes server ticks to the entity's static tick, use opens the entity as a menu, and
 * removal spills its contents. Use and removal both look the entity up at the block's position and
 * check its type, so they do nothing when another block entity, or none, is there.
 */
package com.taobao.liyu.radarguidance;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The target radar block. Its block entity does the scanning, ticked on the server only; using the
 * block opens the radar's menu, and breaking it drops the compass from its slot.
 */
public class TargetRadarBlock extends Block implements EntityBlock {
    public TargetRadarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TargetRadarBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker means no ticking on the client or for any other block entity type, and the
        // type check is what the cast in the lambda relies on.
        if (level.isClientSide || type != ModBlockEntities.TARGET_RADAR.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> TargetRadarBlockEntity.tick(tickLevel, pos, tickState, (TargetRadarBlockEntity) blockEntity);
    }

    /**
     * The block entity is the menu provider; its position goes to the client's menu.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu; passing pos writes it into the buffer that
        // TargetRadarMenu's client constructor reads back.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof TargetRadarBlockEntity radar) {
            serverPlayer.openMenu(radar, pos);
        }
        // Gives SUCCESS on the client and CONSUME on the server, so the interaction counts as
        // handled on both sides.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block becomes a different block; a state change of the same
        // block keeps the compass in its slot.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TargetRadarBlockEntity radar) {
            Containers.dropContents(level, pos, radar);
        }
        // The parent call comes after the drop so the block entity can still be read while its
        // contents are spilled.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
