// Stand-in for Forge's entity renderer and layer registration events; written from the lilac_boss calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
}
