// Stand-in for Minecraft's font: measures text; drawing is kept by GuiGraphics; written from the lilac_boss calls.
package net.minecraft.client.gui;

public class Font {
}
