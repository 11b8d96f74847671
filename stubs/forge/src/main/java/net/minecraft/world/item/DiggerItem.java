// Stand-in for a digging tool; written from the lilac_boss calls.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
}
