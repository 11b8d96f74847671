/*
 * Draws the radar menu as flat filled panels with one button per target mode. The buttons change
 * nothing locally: they send a container button click carrying the mode id, and the mode and
 * target status shown are read from the menu on every render.
 */
package com.taobao.liyu.radarguidance.client;

import com.taobao.liyu.radarguidance.RadarTargetMode;
import com.taobao.liyu.radarguidance.TargetRadarMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class TargetRadarScreen extends AbstractContainerScreen<TargetRadarMenu> {
    private static final int TEXT = 0xE8EEF4;
    private static final int MUTED = 0xAAB6C2;
    /**
     * The E0 alpha byte makes both panel fills slightly translucent.
     */
    private static final int PANEL = 0xE0181C24;
    private static final int PANEL_INNER = 0xE0242A34;

    public TargetRadarScreen(TargetRadarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These sizes must be set before init, because super.init centres the panel from them to
        // compute leftPos and topPos.
        imageWidth = 176;
        imageHeight = 166;
        titleLabelX = 10;
        titleLabelY = 8;
        inventoryLabelY = 72;
    }

    @Override
    protected void init() {
        super.init();
        // The three buttons are 18 high and 22 apart in one column at x offset 102, so they start
        // 28, 50 and 72 pixels below the top.
        int y = topPos + 28;
        addRenderableWidget(Button.builder(Component.translatable(RadarTargetMode.HOSTILE.translationKey()), button -> setMode(RadarTargetMode.HOSTILE))
                .bounds(leftPos + 102, y, 60, 18)
                .build());
        addRenderableWidget(Button.builder(Component.translatable(RadarTargetMode.PLAYER.translationKey()), button -> setMode(RadarTargetMode.PLAYER))
                .bounds(leftPos + 102, y + 22, 60, 18)
                .build());
        addRenderableWidget(Button.builder(Component.translatable(RadarTargetMode.STRUCTURE.translationKey()), button -> setMode(RadarTargetMode.STRUCTURE))
                .bounds(leftPos + 102, y + 44, 60, 18)
                .build());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL);
        graphics.fill(leftPos + 6, topPos + 20, leftPos + imageWidth - 6, topPos + imageHeight - 6, PANEL_INNER);
        graphics.renderOutline(leftPos, topPos, imageWidth, imageHeight, 0xFF667280);
        // Frames an 18 by 18 square, the size of one item slot, at offset 79,35 inside the panel.
        graphics.renderOutline(leftPos + 79, topPos + 35, 18, 18, 0xFFB8C6D6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates here are relative to leftPos and topPos; the false argument turns off
        // the text shadow.
        graphics.drawString(font, title, titleLabelX, titleLabelY, TEXT, false);
        graphics.drawString(font, Component.translatable("menu.radar_guidance_link.compass_slot"), 16, 30, MUTED, false);
        // The mode's own translation is nested as an argument of the mode label key.
        graphics.drawString(font, Component.translatable("menu.radar_guidance_link.mode", Component.translatable(menu.mode().translationKey())), 16, 58, TEXT, false);
        graphics.drawString(font, Component.translatable(menu.hasTarget() ? "menu.radar_guidance_link.target_locked" : "menu.radar_guidance_link.target_empty"), 16, 116, MUTED, false);
    }

    // The mode id is sent as the menu button id
    private void setMode(RadarTargetMode mode) {
        // Without a client game mode the click is dropped and nothing is sent.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, mode.id());
        }
    }
}
