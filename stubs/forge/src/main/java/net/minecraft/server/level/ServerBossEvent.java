// Stand-in for a server boss bar and the players that see it; written from the lilac_boss calls.
package net.minecraft.server.level;

import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
}
