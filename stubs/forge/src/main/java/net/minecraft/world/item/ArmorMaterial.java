// Stand-in for an armor material; written from the lilac_boss calls.
package net.minecraft.world.item;

public interface ArmorMaterial {
}
