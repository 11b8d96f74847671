// Stand-in for Forge's entity events; written from the lilac_boss calls.
package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
}
