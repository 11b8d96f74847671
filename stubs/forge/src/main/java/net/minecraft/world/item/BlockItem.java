// Stand-in for the item of a block, written from the lilac_boss calls: it names its block, and the block its item;
// used on a block it places its block above it.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; }
    @Override public String getDescriptionId() { return super.getDescriptionId().replaceFirst("^item\\.", "block."); }
    /** Used on a block's top face: sets this item's block on the free place above it, one item used unless the
     *  player builds instantly. */
    @Override
    public net.minecraft.world.InteractionResult useOnBlock(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        Level level = player.m_9236_();
        net.minecraft.core.BlockPos pos = hit.m_82425_().m_7494_();
        if (!level.m_8055_(pos).m_60795_()) return net.minecraft.world.InteractionResult.FAIL;
        if (level.f_46443_) return net.minecraft.world.InteractionResult.SUCCESS;
        level.m_7731_(pos, block.m_49966_(), 3);
        if (!player.m_150110_().f_35937_) player.m_21120_(hand).m_41774_(1);
        return net.minecraft.world.InteractionResult.CONSUME;
    }
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { block.m_5871_(stack, level, tooltip, flag); }
}
