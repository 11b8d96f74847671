// Stand-in for Minecraft's enchantment helpers over item NBT; written from the lilac_boss calls.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
