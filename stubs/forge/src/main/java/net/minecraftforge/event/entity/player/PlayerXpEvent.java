// Stand-in for Forge's player experience events; written from the lilac_boss calls.
package net.minecraftforge.event.entity.player;

public class PlayerXpEvent extends PlayerEvent {
}
