// Stand-in for NeoForge's IItemHandler, written from the mods' calls: numbered slots of item stacks that
// a block offers through the item handler capability. Stacks read from it are not to be changed in place.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);
}
