// Stand-in for a pickaxe; written from the lilac_boss calls.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
}
