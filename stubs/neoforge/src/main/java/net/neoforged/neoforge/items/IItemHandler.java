// Stand-in for NeoForge's IItemHandler, written from the mods' calls: numbered slots of item stacks that
// a block offers through the item handler capability. Stacks read from it are not to be changed in place.
// isItemValid tells whether a slot takes a stack put in from outside (any, unless the handler says otherwise).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    default boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
