// Stand-in for an armor item of a material and type; written from the lilac_boss calls.
package net.minecraft.world.item;

public class ArmorItem extends Item {
}
