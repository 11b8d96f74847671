// Stand-in for Minecraft's ItemPropertyFunction, written from the host's needs: a value the client reads
// off an item stack to draw it (a compass's needle angle), for the level and the entity holding it.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemPropertyFunction {
    float call(ItemStack stack, ClientLevel level, Entity entity, int seed);
}
