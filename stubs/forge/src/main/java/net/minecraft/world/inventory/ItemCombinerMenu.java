// Stand-in for a menu that combines two items into a result, written from the lilac_boss calls: input and result
// containers, the block it belongs to, and taking the result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final Container f_39768_ = new Container(1);
    protected final Container f_39769_ = new Container(2);
    protected final ContainerLevelAccess f_39770_;
    protected final Player player;
    private final ItemCombinerMenuSlotDefinition slots;

    protected ItemCombinerMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.f_39770_ = access;
        this.player = inventory.player;
        this.slots = m_266183_();
    }

    protected abstract boolean m_8039_(BlockState state);
    protected abstract ItemCombinerMenuSlotDefinition m_266183_();
    public abstract void m_6640_();
    /** Taking the result uses up the inputs. */
    protected void m_142365_(Player player, ItemStack stack) {
        f_39769_.m_6836_(0, ItemStack.f_41583_);
        f_39769_.m_6836_(1, ItemStack.f_41583_);
    }
    /** Whether the player may take the result now. */
    protected boolean mayPickup(Player player) { return true; }

    /** Puts a stack into an input slot (if the slot accepts it) and recomputes the result. */
    public boolean place(int slot, ItemStack stack) {
        if (!slots.accepts(slot, stack)) return false;
        f_39769_.m_6836_(slot, stack);
        m_6640_();
        return true;
    }
    public ItemStack input(int slot) { return f_39769_.m_8020_(slot); }
    public ItemStack result() { return f_39768_.m_8020_(0); }
    /** Takes the result when the player may: onTake runs (using up the inputs) and the result slot empties. */
    public ItemStack take() {
        ItemStack out = result();
        if (out.m_41619_() || !mayPickup(player)) return ItemStack.f_41583_;
        m_142365_(player, out);
        f_39768_.m_6836_(0, ItemStack.f_41583_);
        return out;
    }
    public boolean stillValid() {
        boolean[] ok = {false};
        f_39770_.m_39292_((level, pos) -> ok[0] = m_8039_(level.m_8055_(pos)));
        return ok[0];
    }
}
