// Stand-in for Forge's screen events; written from the lilac_boss calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
}
