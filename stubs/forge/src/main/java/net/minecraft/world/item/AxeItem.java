// Stand-in for an axe; written from the lilac_boss calls.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
}
