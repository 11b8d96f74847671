// Stand-in for Minecraft's ContainerSynchronizer, written from the host's needs: how a server menu
// tells the client's copy what changed in its slots and data.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int index, int value);
}
