// Stand-in for Forge's client connection events; written from the lilac_boss calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
}
