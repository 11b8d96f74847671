package com.taobao.liyu.lilacboss.client.gui.component.dialogue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class DialogueAnswerComponent {

    private static final int MAX_WIDTH = 300;
    private static final int STRIP_COLOR = 0x663A2459;

    /**
     * One element per wrapped line, rebuilt from scratch on every updateDialogue.
     */
    private final List<NpcDialogueElement> splitLines = new ArrayList<>();
    /**
     * Total text height at 12 px per line; the screen divides it by 12 to find where its buttons
     * start.
     */
    public int height;

    public DialogueAnswerComponent(Component message) {
        this.updateDialogue(message);
    }

    public void render(GuiGraphics guiGraphics) {
        this.splitLines.forEach(e -> e.render(guiGraphics));
    }

    public void reposition(int width, int height) {
        int line = 0;

        for (NpcDialogueElement element : this.splitLines) {
            // The 2 px added to the text width leaves 1 px of padding on each side, matching the
            // +1 offset used when drawing the text.
            element.width = Minecraft.m_91087_().f_91062_.m_92724_(element.text) + 2;
            element.x = width / 2 - element.width / 2;
            // Example: a height of 240 and three lines give y values of 120, 132 and 144, so the
            // block grows downward from the middle.
            element.y = height / 2 + line++ * 12;
        }

        this.height = this.splitLines.size() * 12;
    }

    public int[] bounds() {
        if (this.splitLines.isEmpty()) {
            // Returns null for an empty message, so callers must check before reading the array.
            return null;
        }

        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;

        for (NpcDialogueElement element : this.splitLines) {
            left = Math.min(left, element.x);
            top = Math.min(top, element.y);
            right = Math.max(right, element.x + element.width);
            // The bottom edge uses the fixed 12 px row height, not the font height.
            bottom = Math.max(bottom, element.y + 12);
        }

        return new int[] { left, top, right, bottom };
    }

    public void updateDialogue(Component message) {
        this.splitLines.clear();

        List<FormattedCharSequence> lines = Minecraft.m_91087_().f_91062_.m_92923_(message, MAX_WIDTH);
        this.height = lines.size() * 12;
        // Placeholder geometry; x, y and width stay zero until reposition fills them in.
        lines.forEach(line -> this.splitLines.add(new NpcDialogueElement(0, 0, 0, line)));
    }

    public static class NpcDialogueElement {

        private final FormattedCharSequence text;
        private int x;
        private int y;
        private int width;

        public NpcDialogueElement(int x, int y, int width, FormattedCharSequence text) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.text = text;
        }

        public void render(GuiGraphics guiGraphics) {
            // Passing the same color for both ends of the gradient gives a flat band the height of
            // one row.
            guiGraphics.m_280024_(this.x, this.y, this.x + this.width, this.y + 12, STRIP_COLOR, STRIP_COLOR);
            guiGraphics.m_280648_(Minecraft.m_91087_().f_91062_, this.text, this.x + 1, this.y + 1, 0xFFFFFF);
        }
    }
}
