// Stand-in for a Minecraft entity model with one root part; written from the lilac_boss calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<T extends Entity> extends EntityModel<T> {
}
