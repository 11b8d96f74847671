/*
 * Provides a dialogue choice button that keeps normal button click handling but draws itself as a
 * "› "-prefixed label. When hovered it gets a translucent highlight strip and a different text
 * color. The button is 12 px high and as wide as its text.
 */
package com.taobao.liyu.lilacboss.client.gui.component.dialogue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class DialogueChoiceComponent extends Button {

    private static final int HOVER_STRIP_COLOR = 0x669A6CFF;
    private static final int TEXT_NORMAL = 0xFFFFFFFF;
    private static final int TEXT_HOVER = 0xFFFFC9F0;

    public DialogueChoiceComponent(MutableComponent title, OnPress onPress) {
        // Created at 0,0 with zero width; the width is set right below and the screen places the
        // button later.
        super(Button.m_253074_(title, onPress)
            .m_252794_(0, 0)
            .m_253046_(0, 12)
            .m_252778_(Button.f_252438_));

        // 18 px beyond the message width covers the "› " prefix added at draw time plus some
        // padding.
        this.f_93618_ = Minecraft.m_91087_().f_91062_.m_92852_(this.m_6035_()) + 18;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        boolean isMouseOver = this.m_274382_();
        if (isMouseOver) {
            guiGraphics.m_280024_(
                this.m_252754_(), this.m_252907_(),
                this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                HOVER_STRIP_COLOR, HOVER_STRIP_COLOR
            );
        }

        // The prefix is added only when drawing, so the button message stays the plain choice
        // text.
        Component text = Component.m_237113_("› ").m_7220_(this.m_6035_());

        guiGraphics.m_280430_(
            Minecraft.m_91087_().f_91062_,
            text,
            this.m_252754_() + 1, this.m_252907_() + 1,
            isMouseOver ? TEXT_HOVER : TEXT_NORMAL
        );
    }
}
