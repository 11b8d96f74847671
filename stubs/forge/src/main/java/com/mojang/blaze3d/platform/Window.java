// Stand-in for Minecraft's game window, written from the lilac_boss calls: its GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;

    public Window(int width, int height) { this.width = width; this.height = height; }
    public int m_85445_() { return width; }
    public int getGuiScaledHeight() { return height; }
}
