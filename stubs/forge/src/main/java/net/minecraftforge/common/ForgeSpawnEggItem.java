// Stand-in for Forge's spawn egg of a deferred entity type; written from the lilac_boss calls.
package net.minecraftforge.common;

import net.minecraft.world.item.Item;

public class ForgeSpawnEggItem extends Item {
}
