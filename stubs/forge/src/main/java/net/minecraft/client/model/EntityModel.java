// Stand-in for a Minecraft entity model: set-up of its parts and rendering to a buffer (nothing drawn); written from the lilac_boss calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
