/*
 * Makes the client compass angle for a stack holding a radar id point at the position the client
 * overlay cache holds for that radar, instead of the stack's own data. Stacks without an id return
 * early and the original method runs unchanged. If the cache has no position, or the original
 * validity check rejects it, the needle spins the same way a compass with no target does. The
 * three shadowed private methods supply the original spin, aiming and validity logic.
 */
package com.taobao.liyu.radarguidance.mixin;

import com.taobao.liyu.radarguidance.RadarCompassData;
import com.taobao.liyu.radarguidance.client.ClientRadarOverlayCache;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CompassItemPropertyFunction.class)
public abstract class RadarCompassAngleMixin {
	/**
	 * Mixin binds these to the target's own private methods, so the placeholder bodies never run.
	 */
	@Shadow
	private float getRandomlySpinningRotation(int seed, long gameTime) {
		throw new AssertionError();
	}

	@Shadow
	private float getRotationTowardsCompassTarget(Entity entity, long gameTime, BlockPos pos) {
		throw new AssertionError();
	}

	@Shadow
	private boolean isValidCompassTargetPos(Entity entity, @Nullable GlobalPos target) {
		throw new AssertionError();
	}

	/**
	 * Injected at HEAD and cancellable: any setReturnValue below replaces the original result, and
	 * the original body is skipped.
	 */
	@Inject(method = "getCompassRotation", at = @At("HEAD"), cancellable = true)
	private void radarGuidance$useLiveRadarTarget(ItemStack stack, ClientLevel level, int seed, Entity entity, CallbackInfoReturnable<Float> cir) {
		Optional<UUID> radarId = RadarCompassData.radarId(stack);
		if (radarId.isEmpty()) {
			return; // 普通罗盘重新进入原版代码
		}

		long gameTime = level.getGameTime();
		// 雷达罗盘的渲染只看 radarId，不读取雷达坐标；即使坐标组件缺失或为旧数据，也不影响渲染。
		Optional<GlobalPos> target = ClientRadarOverlayCache.targetPos(radarId.get())
			.map(pos -> GlobalPos.of(level.dimension(), pos));
		if (target.isEmpty() || !isValidCompassTargetPos(entity, target.get())) {
			cir.setReturnValue(getRandomlySpinningRotation(seed, gameTime));
		} else {
			cir.setReturnValue(getRotationTowardsCompassTarget(entity, gameTime, target.get().pos()));
		}
	}
}
