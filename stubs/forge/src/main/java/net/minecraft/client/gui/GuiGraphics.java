// Stand-in for Minecraft's GUI drawing context, written from the lilac_boss calls: nothing is drawn; the strings
// it is asked to draw (and item names and tooltip lines) are kept in order so a screen's content can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Every string drawn, in order. */
    public final List<String> strings = new ArrayList<>();
    /** Every texture blitted, in order. */
    public final List<ResourceLocation> textures = new ArrayList<>();
    /** Every item rendered, in order. */
    public final List<ItemStack> items = new ArrayList<>();

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { strings.add(text.getString()); return x + font.m_92852_(text); }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280614_(font, text, x, y, color, true); }
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { strings.add(text.text()); return x + font.m_92724_(text); }
    public void m_280653_(Font font, Component text, int centerX, int y, int color) { strings.add(text.getString()); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) { lines.forEach(l -> strings.add(l.getString())); }
    public void m_280480_(ItemStack stack, int x, int y) { items.add(stack); }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int tw, int th) { textures.add(texture); }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { }
    public void m_280024_(int x1, int y1, int x2, int y2, int color1, int color2) { }
    public void m_280246_(float r, float g, float b, float a) { }
}
