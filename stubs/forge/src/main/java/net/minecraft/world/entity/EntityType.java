// Stand-in for a registered entity type: factory, category, size; written from the lilac_boss calls.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
