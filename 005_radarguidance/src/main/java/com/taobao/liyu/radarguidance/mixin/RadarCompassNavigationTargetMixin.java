/*
 * On the server, answers the navigation table's target query for radar compasses. It asks the
 * runtime registry by radar id first, then falls back to the block entity at the position stored
 * on the stack. A missing radar or target gives null rather than the original result. @Pseudo and
 * require = 0 let loading continue when the target class or method is absent.
 */
package com.taobao.liyu.radarguidance.mixin;

import com.taobao.liyu.radarguidance.RadarCompassData;
import com.taobao.liyu.radarguidance.RadarRuntimeRegistry;
import com.taobao.liyu.radarguidance.TargetRadarBlockEntity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "dev.simulated_team.simulated.content.navigation_targets.CompassNavigationTarget", remap = false, priority = 1200)
public abstract class RadarCompassNavigationTargetMixin {
	@Inject(
		method = "getTarget(Ldev/simulated_team/simulated/content/blocks/nav_table/NavTableBlockEntity;Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/phys/Vec3;",
		at = @At("HEAD"),
		cancellable = true,
		require = 0
	)
	private void radarGuidance$useRadarTarget(@Coerce BlockEntity navTable, ItemStack stack, CallbackInfoReturnable<Vec3> cir) {
		// Stacks that are not radar compasses return here, so the original getTarget runs for
		// them.
		if (!RadarCompassData.isRadarCompass(stack)) return;

		Level level = navTable.getLevel();
		Optional<UUID> radarId = RadarCompassData.radarId(stack);
		// All three must hold. On a non-server level, or with no stored id or position, the
		// original method still runs even for a radar compass.
		if (level instanceof ServerLevel && radarId.isPresent() && RadarCompassData.radarPos(stack).isPresent()) {
			// 先按 radarId 查本次服务器运行期内的实时雷达注册；找不到再用物品存入的坐标兜底。
			Optional<Vec3> registeredTarget = RadarRuntimeRegistry.find(radarId.get())
				.filter(radar -> radar.getLevel() == level)
				.flatMap(radar -> radar.navigationTarget(radarId.get()));
			if (registeredTarget.isPresent()) {
				cir.setReturnValue(registeredTarget.get());
				return;
			}

			if (level.getBlockEntity(RadarCompassData.radarPos(stack).get()) instanceof TargetRadarBlockEntity radar) {
				Optional<Vec3> target = radar.navigationTarget(radarId.get());
				// A radar found at the stored position that has no target for this id also yields
				// null, and the original method is still skipped.
				cir.setReturnValue(target.orElse(null));
			} else {
				// 已存入具体雷达 ID 时，雷达不在该坐标就不给目标，也不交回原逻辑。
				cir.setReturnValue(null);
			}
		}
	}
}
