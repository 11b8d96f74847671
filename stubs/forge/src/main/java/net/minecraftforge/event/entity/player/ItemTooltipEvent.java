// Stand-in for Forge's tooltip event; written from the lilac_boss calls.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent extends PlayerEvent {
}
