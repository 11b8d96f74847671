// Stand-in for Minecraft's Font, written from the mods' calls: what screens draw text with. Nothing is
// drawn, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
