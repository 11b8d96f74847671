/*
 * Replaces the normal drawing of any boss bar whose name mentions Huayue with a custom textured
 * bar. onBossBar filters by name, cancels the default drawing and reserves vertical space.
 * renderHuayueBossBar then draws a dim full-width pass, a clipped full-colour pass sized to
 * progress, and the centred name above the bar. Other bars are left to the default rendering.
 */
package com.taobao.liyu.lilacboss.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HuayueBossBarOverlay {

    private static final ResourceLocation BAR_TEXTURE =
            new ResourceLocation("lilac_boss", "textures/gui/huayue_boss_bar.png");

    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 12;
    private static final int TEXT_COLOR = 0xFFF8FF;

    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        LerpingBossEvent bossEvent = event.getBossEvent();
        // Other bars return before the event is cancelled, so they keep their default look and
        // spacing.
        if (!isHuayueBossBar(bossEvent.m_18861_())) {
            return;
        }

        event.setCanceled(true);
        // Reserves the name row, the 12-pixel bar and a 4-pixel gap, so the next bar starts below
        // this one.
        event.setIncrement(Minecraft.m_91087_().f_91062_.f_92714_ + BAR_HEIGHT + 4);
        renderHuayueBossBar(event.getGuiGraphics(), bossEvent, event.getWindow().m_85445_(), event.getY());
    }

    private static boolean isHuayueBossBar(Component name) {
        String text = name.getString();
        // A plain substring test that is case-sensitive for the Latin name, so any bar whose text
        // contains either word is restyled.
        return text.contains("花月") || text.contains("Huayue");
    }

    private static void renderHuayueBossBar(GuiGraphics graphics, LerpingBossEvent bossEvent,
                                            int screenWidth, int vanillaY) {
        int x = (screenWidth - BAR_WIDTH) / 2;
        Font font = Minecraft.m_91087_().f_91062_;
        // Keeps y at least f_92714_ + 2, so the name drawn at y - f_92714_ - 1 never starts above
        // screen row 1.
        int y = Math.max(font.f_92714_ + 2, vanillaY);
        // Progress is clamped to 0..1 before scaling. For example, 0.5 gives 0.5 * 182 = 91 filled
        // pixels, and 1.3 is capped to 182.
        int filledWidth = Mth.m_14167_(Mth.m_14036_(bossEvent.m_142717_(), 0.0F, 1.0F) * BAR_WIDTH);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280246_(0.34F, 0.34F, 0.46F, 0.58F);
        graphics.m_280163_(BAR_TEXTURE, x, y, 0.0F, 0.0F, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);

        if (filledWidth > 0) {
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            // Clip the full-colour pass to the current progress
            graphics.m_280588_(x, y, x + filledWidth, y + BAR_HEIGHT);
            graphics.m_280163_(BAR_TEXTURE, x, y, 0.0F, 0.0F, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
            graphics.m_280618_();
        }

        // This reset is needed even after the fill: with filledWidth 0 the fill block is skipped,
        // and the dim values from the first pass would otherwise tint the name.
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        drawCenteredName(graphics, bossEvent.m_18861_(), screenWidth, y - font.f_92714_ - 1);
    }

    private static void drawCenteredName(GuiGraphics graphics, Component name, int screenWidth, int textY) {
        Font font = Minecraft.m_91087_().f_91062_;
        int textX = (screenWidth - font.m_92852_(name)) / 2;
        graphics.m_280614_(font, name, textX, textY, TEXT_COLOR, true);
    }
}
