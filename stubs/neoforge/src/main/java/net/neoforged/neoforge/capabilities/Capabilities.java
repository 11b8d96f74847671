// Stand-in for NeoForge's Capabilities, written from the mods' calls: ItemHandler.BLOCK, the item slots a
// block offers. A vanilla chest offers its container's slots on every side.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public final class Capabilities {
    private Capabilities() {
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"));

        static {
            BLOCK.registerBlockEntity(BlockEntityType.CHEST, (chest, side) -> new ContainerSlots(chest));
        }

        private ItemHandler() {
        }
    }

    /** A container's slots as an item handler: setting a slot sets the container's and marks it changed. */
    private record ContainerSlots(Container container) implements IItemHandlerModifiable {
        @Override
        public int getSlots() {
            return container.getContainerSize();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return container.getItem(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            container.setItem(slot, stack);
            container.setChanged();
        }
    }
}
