// Stand-in for a recipe ingredient: matching items; written from the lilac_boss calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
}
