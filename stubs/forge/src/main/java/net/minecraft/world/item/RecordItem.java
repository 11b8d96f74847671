// Stand-in for a music disc; written from the lilac_boss calls.
package net.minecraft.world.item;

public class RecordItem extends Item {
}
