// Stand-in for Forge's entity attribute registration; written from the lilac_boss calls.
package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
}
