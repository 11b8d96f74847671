// Stand-in for Minecraft's InventoryMenu, written from the mods' calls: the player's own inventory
// screen, the menu a player has open when no other is. The client shares the server player's inventory
// (see LocalPlayer), so broadcasting changes has nothing left to carry.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() {
        super(null, 0);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
