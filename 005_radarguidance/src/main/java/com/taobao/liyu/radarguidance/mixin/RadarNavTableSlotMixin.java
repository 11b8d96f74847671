/*
 * Lets radar compasses into navigation table slots. It forces true from the placement checks on
 * several nested classes of another mod's navigation table. Other stacks get no return value, so
 * the original check still decides for them. @Pseudo and require = 0 skip targets or methods that
 * do not exist, without failing.
 */
package com.taobao.liyu.radarguidance.mixin;

import com.taobao.liyu.radarguidance.RadarCompassData;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = {
	// 各个匿名 Slot/handler 类都做兜底；
	// 同时覆写匿名类的 mayPlace 与 slot handler 的 isItemValid 校验。
	"dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity$1",
	"dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity$2",
	"dev.simulated_team.simulated.content.blocks.nav_table.NavTableMenu$1",
	"dev.simulated_team.simulated.content.blocks.nav_table.NavTableMenu$2",
	"dev.simulated_team.simulated.content.blocks.nav_table.NavTableContainerMenu$1",
	"dev.simulated_team.simulated.content.blocks.nav_table.NavTableContainerMenu$2"
}, remap = false)
public abstract class RadarNavTableSlotMixin {
	@Inject(method = "mayPlace(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true, require = 0)
	private void radarGuidance$allowRadarCompassSlot(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		// 可用于导航台的雷达罗盘直接放行
		if (RadarCompassData.canUseInNavigationTable(stack)) {
			// Only ever overrides toward true. A stack that fails canUseInNavigationTable is never
			// rejected here.
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "isItemValid(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true, require = 0)
	private void radarGuidance$allowRadarCompassHandler(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		// 与 mayPlace 相同，在 handler 校验处放行
		if (RadarCompassData.canUseInNavigationTable(stack)) {
			// The slot index is ignored, so a usable radar compass is accepted for every slot this
			// handler checks.
			cir.setReturnValue(true);
		}
	}

}
