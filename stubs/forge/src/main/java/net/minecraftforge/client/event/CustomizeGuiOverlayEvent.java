// Stand-in for Forge's HUD overlay events; written from the lilac_boss calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {
}
