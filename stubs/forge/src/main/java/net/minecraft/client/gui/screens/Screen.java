// Stand-in for a Minecraft screen: title, widgets, init on open, render into GuiGraphics; written from the lilac_boss calls.
package net.minecraft.client.gui.screens;

public class Screen {
}
