// Stand-in for a Minecraft GUI button, written from the lilac_boss calls: built with a message and an action run
// when it is pressed (only while active); it draws its message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = message -> message;
    private final OnPress onPress;

    protected Button(Builder builder) {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.onPress = builder.onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    /** A click on the button: runs its action when it is active and visible. */
    public boolean press() {
        if (!f_93623_ || !visible) return false;
        onPress.onPress(this);
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280430_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_(), m_252907_(), 0xFFFFFF);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    @FunctionalInterface
    public interface CreateNarration {
        Component create(Component message);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder m_253046_(int width, int height) { this.width = width; this.height = height; return this; }
        public Builder m_252778_(CreateNarration narration) { return this; }
        public Button m_253136_() { return new Button(this); }
    }
}
