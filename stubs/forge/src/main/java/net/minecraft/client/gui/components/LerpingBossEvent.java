// Stand-in for the client's copy of a boss bar, written from the lilac_boss calls.
package net.minecraft.client.gui.components;

import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    public LerpingBossEvent(BossEvent from) {
        super(from.getId(), from.m_18861_(), from.m_18862_(), from.getOverlay());
        this.progress = from.m_142717_();
    }
}
