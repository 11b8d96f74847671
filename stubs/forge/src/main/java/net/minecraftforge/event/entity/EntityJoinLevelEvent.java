// Stand-in for Forge's event when an entity joins a level; written from the lilac_boss calls.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent extends EntityEvent {
}
