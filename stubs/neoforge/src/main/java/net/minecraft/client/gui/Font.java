// Stand-in for Minecraft's Font, written from the mods' calls: what screens and labels draw text with.
// Nothing is drawn: a label drawn in a batch leaves its text in the buffer source (see
// MultiBufferSource.BufferSource). Glyphs are 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource buffers,
            DisplayMode displayMode, int backgroundColor, int packedLight) {
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            source.texts.add(text);
        }
        return (int) x + width(text);
    }

    public enum DisplayMode {
        SEE_THROUGH
    }
}
