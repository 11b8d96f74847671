// Stand-in for a hoe; written from the lilac_boss calls.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
}
