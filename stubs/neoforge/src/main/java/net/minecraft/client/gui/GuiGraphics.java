// Stand-in for Minecraft's GuiGraphics, written from the mods' calls: nothing is drawn; the strings a
// screen asks it to draw are kept in order, so what a screen shows can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(text);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        strings.add(text.getString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        strings.add(text.getString());
    }
}
