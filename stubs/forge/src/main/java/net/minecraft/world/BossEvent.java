// Stand-in for a boss bar, written from the lilac_boss calls: name, progress, colour, overlay and visibility.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

/**
 * This class keeps no darken-screen, boss-music or world-fog flags, which the game's BossEvent
 * holds and leaves off by default.
 */
public class BossEvent {
    private final UUID id;
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean visible = true;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { this.id = id; this.name = name; this.color = color; this.overlay = overlay; }

    public UUID getId() { return id; }
    public Component m_18861_() { return name; }
    public void m_6456_(Component name) { this.name = name; }
    public float m_142717_() { return progress; }
    public void m_142711_(float progress) { this.progress = progress; }
    public BossBarColor m_18862_() { return color; }
    public void m_6451_(BossBarColor color) { this.color = color; }
    public BossBarOverlay getOverlay() { return overlay; }
    public boolean isVisible() { return visible; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
