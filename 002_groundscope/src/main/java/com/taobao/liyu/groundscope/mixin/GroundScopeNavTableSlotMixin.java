/*
 * Lets stacks that ScopeBindingData.canUseInNavigationTable accepts be placed in the navigation
 * table slots and item handlers of another mod. It targets that mod's anonymous inner classes by
 * name. @Pseudo together with require = 0 keep loading from failing when the mod or one of the
 * methods is absent. Stacks that are not accepted fall through to the original check, so nothing
 * is ever rejected here.
 */
package com.taobao.liyu.groundscope.mixin;

import com.taobao.liyu.groundscope.ScopeBindingData;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = {
    "dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity$1",
    "dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity$2",
    "dev.simulated_team.simulated.content.blocks.nav_table.NavTableMenu$1",
    "dev.simulated_team.simulated.content.blocks.nav_table.NavTableMenu$2",
    "dev.simulated_team.simulated.content.blocks.nav_table.NavTableContainerMenu$1",
    "dev.simulated_team.simulated.content.blocks.nav_table.NavTableContainerMenu$2"
}, remap = false)
public abstract class GroundScopeNavTableSlotMixin {
    // The descriptor is written out in full and remap is off because the target's names are not
    // mapped. Returning true at HEAD skips the original placement test for accepted stacks.
    @Inject(method = "mayPlace(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void groundScope$allowDesignatorCompassSlot(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (ScopeBindingData.canUseInNavigationTable(stack)) {
            cir.setReturnValue(true);
        }
    }

    // The slot index is ignored, so an accepted stack is valid for every slot of the handler.
    @Inject(method = "isItemValid(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void groundScope$allowDesignatorCompassHandler(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (ScopeBindingData.canUseInNavigationTable(stack)) {
            cir.setReturnValue(true);
        }
    }
}
