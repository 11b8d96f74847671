// Stand-in for a shovel; written from the lilac_boss calls.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
}
