// Stand-in for Minecraft's ClickType, written from the host's needs: how a slot of an open menu is
// clicked (a plain click picks up or puts down, a shift-click moves the stack across).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
