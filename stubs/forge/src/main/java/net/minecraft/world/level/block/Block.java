// Stand-in for a Minecraft block, written from the lilac_boss calls: its state definition and default state, its
// item, tooltip and fall hooks.
package net.minecraft.world.level.block;

import net.minecraft.world.item.BlockItem;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    /** The item of each block, filled by BlockItem. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.build();
        defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { }
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public Item m_5456_() { return BY_BLOCK.get(this); }
    public void m_5871_(ItemStack stack, BlockGetter level, List<Component> tooltip, TooltipFlag flag) { }
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) { }
    /** Called on the server level after this block was set at a position (replacing another state). */
    public void onPlace(Level level, BlockPos pos, BlockState oldState) { }
    public RenderShape renderShape() { return RenderShape.MODEL; }

    @Override public String toString() { var id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this); return "Block{" + id + "}"; }
}
