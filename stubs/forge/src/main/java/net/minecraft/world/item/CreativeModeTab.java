// Stand-in for a creative tab: title, icon and the items it lists; written from the lilac_boss calls.
package net.minecraft.world.item;

public class CreativeModeTab {
}
