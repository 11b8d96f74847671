// Stand-in for the client's copy of a boss bar; written from the lilac_boss calls.
package net.minecraft.client.gui.components;

import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
}
