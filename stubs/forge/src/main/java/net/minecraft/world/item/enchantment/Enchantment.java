// Stand-in for a registered enchantment; written from the lilac_boss calls.
package net.minecraft.world.item.enchantment;

public abstract class Enchantment {
}
