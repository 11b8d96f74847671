// Stand-in for Minecraft's enchanted book; written from the lilac_boss calls.
package net.minecraft.world.item;

public class EnchantedBookItem extends Item {
}
