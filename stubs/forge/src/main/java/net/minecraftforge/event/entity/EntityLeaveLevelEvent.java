// Stand-in for Forge's event when an entity leaves a level; written from the lilac_boss calls.
package net.minecraftforge.event.entity;

public class EntityLeaveLevelEvent extends EntityEvent {
}
