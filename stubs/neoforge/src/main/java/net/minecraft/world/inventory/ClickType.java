// Stand-in for Minecraft's ClickType, written from the host's needs: how a slot of an open menu is
// clicked: the stand-in knows the shift-click, which moves the slot's stack across.
package net.minecraft.world.inventory;

public enum ClickType {
    QUICK_MOVE
}
