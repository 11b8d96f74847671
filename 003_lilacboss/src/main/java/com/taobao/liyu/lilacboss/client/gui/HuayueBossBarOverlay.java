/*
 * Replaces the vanilla boss bar on the client with a textured bar for any boss whose name contains
 * 花月 or "huayue". The Forge boss-bar event handler filters by name, cancels vanilla drawing and
 * reserves vertical space for the next bar. It then picks a phase texture from the bar color and
 * hands off to the renderer. The renderer draws a progress fill first, lays the texture over it
 * with blending, and finally centers the boss name above the bar.
 */
package com.taobao.liyu.lilacboss.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the client side only, so the handler below runs once per
 * boss bar each time the boss overlay is drawn.
 */
@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HuayueBossBarOverlay {

    /**
     * Two textures with identical layout; only the color of the bar, chosen by isPhase2, decides
     * which one is drawn.
     */
    private static final ResourceLocation BAR_PHASE1 =
        new ResourceLocation("lilac_boss", "textures/gui/huayue_boss_bar.png");
    private static final ResourceLocation BAR_PHASE2 =
        new ResourceLocation("lilac_boss", "textures/gui/huayue_boss_bar_phase2.png");
    private static final int BAR_WIDTH = 188;
    private static final int BAR_HEIGHT = 22;
    private static final int TEXT_COLOR = 0xFFF8FF;

    /* 血条填充相对贴图左上角的偏移与尺寸 */
    private static final int UNDER_X = 4;
    private static final int UNDER_Y = 14;
    private static final int UNDER_WIDTH = 179;
    private static final int UNDER_HEIGHT = 3;
    private static final int UNDER_COLOR = 0x99FF7A7A;

    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        LerpingBossEvent bossEvent = event.getBossEvent();

        if (!isHuayueBossBar(bossEvent.m_18861_())) {
            return;
        }

        // Cancelling stops the vanilla bar for this event only; non-matching bars returned early
        // and still draw normally.
        event.setCanceled(true);
        // Spacing to the next bar is the name's line height plus the bar height plus a 4 px gap;
        // with a 9 px line height that is 35.
        event.setIncrement(
            Minecraft.m_91087_().f_91062_.f_92717_ +
            BAR_HEIGHT +
            4
        );

        ResourceLocation texture = isPhase2(bossEvent) ? BAR_PHASE2 : BAR_PHASE1;
        renderHuayueBossBar(
            event.getGuiGraphics(),
            texture,
            bossEvent,
            event.getWindow().m_85445_(),
            event.getY()
        );
    }

    private static boolean isHuayueBossBar(Component name) {
        String text = name.getString();
        // The Chinese name must match exactly, while the Latin spelling is matched
        // case-insensitively, so "HuaYue" also counts.
        return text.contains("花月") || text.toLowerCase().contains("huayue");
    }

    private static boolean isPhase2(LerpingBossEvent event) {
        return event.m_18862_() == BossEvent.BossBarColor.RED;
    }

    private static void renderHuayueBossBar(
        GuiGraphics graphics,
        ResourceLocation texture,
        LerpingBossEvent bossEvent,
        int screenWidth,
        int vanillaY
    ) {
        int x = (screenWidth - BAR_WIDTH) / 2;
        Font font = Minecraft.m_91087_().f_91062_;
        // Clamping y to at least line height + 2 keeps the name, drawn one line height plus 1 px
        // above the bar, from going above the top of the screen; with a 9 px line height, y is at
        // least 11 and the text at least 1.
        int y = Math.max(font.f_92717_ + 2, vanillaY);

        float progress = Mth.m_14036_(bossEvent.m_142717_(), 0.0f, 1.0f);
        // Example: progress 0.5 gives round(89.5) = 90 px of the 179 px track.
        int underWidth = Math.round(UNDER_WIDTH * progress);
        // Zero progress skips the fill so no empty rectangle is submitted.
        if (underWidth > 0) {
            // The fill is drawn before the texture so the texture's opaque frame covers its edges
            // and only its transparent track shows the color.
            graphics.m_280509_(x + UNDER_X, y + UNDER_Y, x + UNDER_X + underWidth, y + UNDER_Y + UNDER_HEIGHT, UNDER_COLOR);
        }

        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        /* 开启混合，让 png 透明区域镂空 */
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280163_(texture, x, y, 0.0f, 0.0f, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
        RenderSystem.disableBlend();

        drawCenteredName(graphics, bossEvent.m_18861_(), screenWidth, y - font.f_92717_ - 1);
    }

    private static void drawCenteredName(GuiGraphics graphics, Component name, int screenWidth, int textY) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Centers on the full screen width using the name's pixel width, matching the bar's own
        // centering.
        int textX = (screenWidth - font.m_92852_(name)) / 2;
        graphics.m_280614_(font, name, textX, textY, TEXT_COLOR, true);
    }
}
