// Stand-in for Minecraft's factory of an entity renderer from the renderer context; written from the lilac_boss calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
}
