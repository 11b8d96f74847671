// Stand-in for Minecraft's CreativeModeTab, written from the mods' calls: a tab of the creative
// inventory; the mods name tabs only by key (CreativeModeTabs), and the host keeps what each holds.
package net.minecraft.world.item;

public class CreativeModeTab {
}
