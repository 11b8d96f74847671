// Stand-in for a sword with attack damage and speed; written from the lilac_boss calls.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
}
