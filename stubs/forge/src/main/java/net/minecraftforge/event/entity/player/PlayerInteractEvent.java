// Stand-in for Forge's player interaction events; written from the lilac_boss calls.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent extends PlayerEvent {
}
