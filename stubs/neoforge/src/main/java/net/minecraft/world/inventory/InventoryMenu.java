// Stand-in for Minecraft's InventoryMenu, written from the mods' calls: the player's own inventory
// screen. The client shares the server player's inventory (see LocalPlayer), so broadcasting changes
// has nothing left to carry.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void broadcastChanges() {
    }
}
