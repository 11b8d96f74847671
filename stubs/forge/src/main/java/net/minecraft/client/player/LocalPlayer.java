// Stand-in for the client's local player: mirrors the integrated server's player; written from the lilac_boss calls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
}
