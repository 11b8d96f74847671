// Stand-in for Minecraft's Container, written from the mods' calls: numbered slots of item stacks, held
// by a block entity (a chest) or anything else.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();
}
