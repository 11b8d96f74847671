// Stand-in for the animation of an item in use, written from the lilac_boss calls.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR
}
