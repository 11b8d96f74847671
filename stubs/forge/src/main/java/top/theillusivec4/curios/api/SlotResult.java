// Stand-in for Curios' slot result, written from the lilac_boss calls: where a stack is equipped.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
