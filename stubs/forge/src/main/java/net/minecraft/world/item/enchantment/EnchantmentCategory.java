// Stand-in for what an enchantment applies to, written from the lilac_boss calls.
package net.minecraft.world.item.enchantment;

public enum EnchantmentCategory {
    WEAPON
}
