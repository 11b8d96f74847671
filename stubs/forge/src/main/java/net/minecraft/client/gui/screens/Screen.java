// Stand-in for a Minecraft screen, written from the lilac_boss calls: title, minecraft, size, font, its widgets;
// init on open and resize; rendering renders the widgets into GuiGraphics.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's screen, where the shift test reads the keyboard, here it returns a static
 * flag that only setShiftDown changes. Drawing the background also draws nothing here.
 */
public class Screen {
    private static boolean shiftDown;
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    protected final List<Renderable> f_169369_ = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public static boolean m_96638_() { return shiftDown; }
    public static void setShiftDown(boolean down) { shiftDown = down; }
    public Component getTitle() { return f_96539_; }
    public List<Renderable> renderables() { return f_169369_; }

    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }
    protected void m_7856_() { }
    public void m_6574_(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }
    protected <T extends Renderable> T m_142416_(T widget) { f_169369_.add(widget); return widget; }
    protected void m_169413_() { f_169369_.clear(); }
    public boolean m_7043_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_280273_(GuiGraphics graphics) { }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(f_169369_)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
