/*
 * Replaces the vanilla drawing of any boss bar whose name text contains 花月 or Huayue with a custom
 * bar, on the Forge client event bus. onBossBar filters the event, cancels the default draw, sets
 * the step to the next bar and picks a texture by bar colour. It then hands off to
 * renderHuayueBossBar, which draws the frames, a background, a progress-width fill and the centred
 * name. All layout comes from the 182×12 constants, and no state is kept between events.
 */
package com.taobao.liyu.lilacboss.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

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
 * 花月专属 Boss 血条（客户端 · Forge）。
 * <p>
 * 监听 {@link CustomizeGuiOverlayEvent.BossEventProgress}，遇到花月的血条时取消原版绘制并自绘。
 * <p>
 * <b>贴图</b>：
 * <ul>
 *   <li><b>一阶段</b>：{@code textures/gui/huayue_boss_bar.png}</li>
 *   <li><b>二阶段</b>：{@code textures/gui/huayue_boss_bar_phase2.png}</li>
 * </ul>
 * 自绘坐标基于 182×12 贴图：左右为外框，中间为可填充区；填充条仅贴在可填充区内。
 */
@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HuayueBossBarOverlay {

    private static final ResourceLocation BAR_PHASE1 = new ResourceLocation("lilac_boss", "textures/gui/huayue_boss_bar.png");
    private static final ResourceLocation BAR_PHASE2 = new ResourceLocation("lilac_boss", "textures/gui/huayue_boss_bar_phase2.png");

    /** 贴图（每阶段）规格：182×12 px。 */
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 12;
    private static final int TEXT_COLOR = 0xFFF8FF;

    // === 182×12 贴图的区段 ===
    // 左右为边框；中间区域为可填充槽。
    private static final int LEFT_DECOR_WIDTH = 10;
    private static final int RIGHT_DECOR_WIDTH = 10;
    /**
     * With 10-pixel frames on each side this is 182 - 10 - 10 = 162 fillable pixels.
     */
    private static final int FILLABLE_WIDTH =
            BAR_WIDTH - LEFT_DECOR_WIDTH - RIGHT_DECOR_WIDTH;
    private static final int BORDER = 2;
    /**
     * 12 - 2 × 2 = 8, so the background and fill skip BORDER rows at the top and bottom of the
     * slot.
     */
    private static final int CORE_HEIGHT = BAR_HEIGHT - BORDER * 2;

    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        LerpingBossEvent bossEvent = event.getBossEvent();
        if (!isHuayueBossBar(bossEvent.m_18861_())) {
            return;
        }

        // Cancelling suppresses the vanilla bar for this entry, and the increment still has to be
        // set so the bars after it are stacked below the custom one.
        event.setCanceled(true);
        // The step is the font's f_92719_ value plus the 12-pixel bar plus a 4-pixel gap.
        int spacing = Minecraft.m_91087_().f_91062_.f_92719_ + BAR_HEIGHT + 4;
        event.setIncrement(spacing);

        // Only a RED bar colour selects the phase-two texture; every other colour falls back to
        // phase one.
        ResourceLocation texture = isPhase2(bossEvent) ? BAR_PHASE2 : BAR_PHASE1;
        renderHuayueBossBar(event.getGuiGraphics(), texture, bossEvent, event.getWindow().m_85445_(), event.getY());
    }

    private static boolean isHuayueBossBar(Component name) {
        String text = name.getString();
        // This is a case-sensitive substring test, so any bar whose name merely includes either
        // word is taken over.
        return text.contains("花月") || text.contains("Huayue");
    }

    private static boolean isPhase2(LerpingBossEvent event) {
        return event.m_18862_() == BossEvent.BossBarColor.RED;
    }

    private static void renderHuayueBossBar(GuiGraphics graphics, ResourceLocation texture, LerpingBossEvent bossEvent,
                                            int screenWidth, int vanillaY) {
        // Integer division drops the half pixel on odd remainders, e.g. width 427 gives x = (427 -
        // 182) / 2 = 122.
        int x = (screenWidth - BAR_WIDTH) / 2;
        // 至少留出血条上方一行名称的高度
        int y = Math.max(9 + 2, vanillaY);

        // The value is held between 0 and 1 before scaling, so the fill never exceeds the
        // 162-pixel slot; at 0.5 the value passed to m_14167_ is 81.0.
        float progress = Mth.m_14036_(bossEvent.m_142717_(), 0f, 1f);
        int fillableFilled = Mth.m_14167_(FILLABLE_WIDTH * progress);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        graphics.m_280246_(1f, 1f, 1f, 1f);

        // 左右外框
        graphics.m_280163_(texture, x,
                y, 0f, 0f,
                LEFT_DECOR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
        // The right frame goes to x + 10 + 162 = x + 172 and reads source u 182 - 10 = 172, so the
        // screen and texture offsets line up.
        graphics.m_280163_(texture,
                x + LEFT_DECOR_WIDTH + FILLABLE_WIDTH, y,
                BAR_WIDTH - RIGHT_DECOR_WIDTH, 0f,
                RIGHT_DECOR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);

        // 整条半透明紫色底色，填充条只贴在中间区域内，不覆盖左右框。
        graphics.m_280246_(0.34f, 0.34f, 0.46f, 0.58f);
        // The background spans the whole 162 × 8 slot from source u 10, v 2, so the unfilled part
        // of the bar still shows the slot.
        graphics.m_280163_(texture, x + LEFT_DECOR_WIDTH, y + BORDER,
                LEFT_DECOR_WIDTH, BORDER, FILLABLE_WIDTH, CORE_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
        // 按进度绘制的填充区
        if (fillableFilled > 0) {
            graphics.m_280246_(1f, 1f, 1f, 1f);
            graphics.m_280163_(texture, x + LEFT_DECOR_WIDTH, y + BORDER,
                    LEFT_DECOR_WIDTH, BORDER, fillableFilled, CORE_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
        }

        graphics.m_280246_(1f, 1f, 1f, 1f);

        // The name sits 9 + 1 pixels above the bar, and y was raised to at least 9 + 2 earlier, so
        // the text starts no higher than row 1.
        drawCenteredName(graphics, bossEvent.m_18861_(), screenWidth, y - 9 - 1);
    }

    private static void drawCenteredName(GuiGraphics graphics, Component name, int screenWidth, int textY) {
        Font font = Minecraft.m_91087_().f_91062_;
        int textX = (screenWidth - font.m_92852_(name)) / 2;
        graphics.m_280614_(font, name, textX, textY, TEXT_COLOR, true);
    }
}
