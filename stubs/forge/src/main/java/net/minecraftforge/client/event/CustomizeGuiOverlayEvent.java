// Stand-in for Forge's HUD overlay events, written from the lilac_boss calls: a boss bar about to be drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {
    private final Window window;
    private final GuiGraphics guiGraphics;

    protected CustomizeGuiOverlayEvent(Window window, GuiGraphics guiGraphics) { this.window = window; this.guiGraphics = guiGraphics; }
    public Window getWindow() { return window; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }

    @Cancelable
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final LerpingBossEvent bossEvent;
        private final int y;
        private int increment;

        /**
         * Carries no x coordinate or partial tick, unlike Forge's event, which also reports both.
         */
        public BossEventProgress(Window window, GuiGraphics graphics, LerpingBossEvent bossEvent, int y, int increment) {
            super(window, graphics); this.bossEvent = bossEvent; this.y = y; this.increment = increment;
        }
        public LerpingBossEvent getBossEvent() { return bossEvent; }
        public int getY() { return y; }
        public int getIncrement() { return increment; }
        public void setIncrement(int increment) { this.increment = increment; }
    }
}
