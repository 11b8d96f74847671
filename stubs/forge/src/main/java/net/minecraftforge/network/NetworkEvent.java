// Stand-in for Forge's network event and its handler context; written from the lilac_boss calls.
package net.minecraftforge.network;

import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
}
