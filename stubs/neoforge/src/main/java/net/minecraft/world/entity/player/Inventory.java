// Stand-in for Minecraft's Inventory, written from the mods' calls: a player's 36 slots (the first 9 are
// the hotbar, `selected` the one in the main hand) and the off hand. As a container (what a menu's slots
// show) it is the 36 slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = Arrays.asList(filled(36));
    public final List<ItemStack> offhand = Arrays.asList(filled(1));
    public int selected;

    private static ItemStack[] filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return stacks;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Puts the stack into the inventory: first onto stacks of the same item and data, then into empty
     * slots, a full stack each. What fits leaves the given stack; true when all of it fitted.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (ItemStack held : items) {
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.setCount(held.getCount() + moved);
                stack.setCount(stack.getCount() - moved);
                if (stack.isEmpty()) {
                    return true;
                }
            }
        }
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).isEmpty()) {
                ItemStack placed = stack.copy();
                placed.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                items.set(slot, placed);
                stack.shrink(placed.getCount());
                if (stack.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Marks the inventory changed; the client shares it (see LocalPlayer), so nothing waits for this. */
    @Override
    public void setChanged() {
    }
}
