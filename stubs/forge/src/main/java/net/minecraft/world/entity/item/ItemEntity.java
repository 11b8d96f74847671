// Stand-in for an item lying in the world; written from the lilac_boss calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
}
