// Stand-in for an item of a tool tier; written from the lilac_boss calls.
package net.minecraft.world.item;

public class TieredItem extends Item {
}
