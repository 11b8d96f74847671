// Stand-in for Minecraft's Slot, written from the mods' calls: one slot of a container as a menu shows
// it at (x, y); `index` is its place in the menu, set when the menu adds it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public final int x;
    public final int y;
    public int index;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    /** What a player's click puts here. */
    public void setByPlayer(ItemStack stack) {
        set(stack);
    }

    public void setChanged() {
        container.setChanged();
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }
}
