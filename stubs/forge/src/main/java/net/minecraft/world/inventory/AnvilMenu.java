// Stand-in for Minecraft's anvil menu, written from the lilac_boss calls: the result comes from Forge's
// AnvilUpdateEvent (output, cost, material cost); Forge's setMaximumCost sets the cost; taking it pays the cost in levels.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

public class AnvilMenu extends ItemCombinerMenu {
    public int f_39000_;
    private int cost;
    private String itemName = "";

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) { super(containerId, inventory, access); }

    @Override protected boolean m_8039_(BlockState state) { return state.m_60734_() instanceof AnvilBlock; }
    @Override protected ItemCombinerMenuSlotDefinition m_266183_() {
        return ItemCombinerMenuSlotDefinition.m_266303_().m_266197_(0, 27, 47, s -> true).m_266197_(1, 76, 47, s -> true).m_266198_(2, 134, 47).m_266441_();
    }

    @Override
    public void m_6640_() {
        ItemStack left = f_39769_.m_8020_(0), right = f_39769_.m_8020_(1);
        f_39768_.m_6836_(0, ItemStack.f_41583_);
        cost = 0;
        if (left.m_41619_() || right.m_41619_()) return;
        AnvilUpdateEvent e = new AnvilUpdateEvent(left, right, itemName, 0, player);
        if (MinecraftForge.EVENT_BUS.post(e) || e.getOutput().m_41619_()) return;
        f_39768_.m_6836_(0, e.getOutput());
        cost = e.getCost();
        f_39000_ = e.getMaterialCost();
    }

    /** The result is taken only for its cost: a player who does not build instantly needs that many levels. */
    @Override
    protected boolean mayPickup(Player player) { return cost > 0 && (player.m_150110_().f_35937_ || player.f_36078_ >= cost); }
    /** Taking pays the cost in levels (unless building instantly), uses up the left input and the material cost of
     *  the right one (all of it when there is none). */
    @Override
    protected void m_142365_(Player player, ItemStack stack) {
        if (!player.m_150110_().f_35937_) player.giveExperienceLevels(-cost);
        f_39769_.m_6836_(0, ItemStack.f_41583_);
        ItemStack right = f_39769_.m_8020_(1);
        if (f_39000_ > 0 && right.getCount() > f_39000_) right.m_41774_(f_39000_);
        else f_39769_.m_6836_(1, ItemStack.f_41583_);
        cost = 0;
    }

    public void setItemName(String name) { itemName = name; m_6640_(); }
    public int getCost() { return cost; }
    public void setMaximumCost(int value) { cost = value; }
}
