// Stand-in for a menu provider from a constructor and a title, written from the lilac_boss calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record SimpleMenuProvider(Constructor constructor, Component getDisplayName) implements MenuProvider {
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) { return constructor.create(containerId, inventory, player); }

    @FunctionalInterface
    public interface Constructor {
        AbstractContainerMenu create(int containerId, Inventory inventory, Player player);
    }
}
