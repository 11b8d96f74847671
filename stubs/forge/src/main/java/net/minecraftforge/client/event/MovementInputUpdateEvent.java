// Stand-in for Forge's event after the local player's movement input is read; written from the lilac_boss calls.
package net.minecraftforge.client.event;

import net.minecraftforge.event.entity.player.PlayerEvent;

public class MovementInputUpdateEvent extends PlayerEvent {
}
