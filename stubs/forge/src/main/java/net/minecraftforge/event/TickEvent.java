// Stand-in for Forge's tick events; written from the lilac_boss calls.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
}
