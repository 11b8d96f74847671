// Stand-in for an enchantment with a level; written from the lilac_boss calls.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
}
