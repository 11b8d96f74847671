// Stand-in for a Minecraft entity renderer: texture per entity; render draws nothing; written from the lilac_boss calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
}
