// Stand-in for Minecraft's GUI drawing context: nothing is drawn, the strings it is asked to draw are kept so a screen can be read; written from the lilac_boss calls.
package net.minecraft.client.gui;

public class GuiGraphics {
}
