package com.taobao.liyu.groundscope;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Finds the ground block a player looks at through the scope: a ray from the eyes along the look,
 * through the level's blocks.
 */
final class GroundTargeting {
	/**
	 * 192 blocks is 12 chunks: the radius ScopeCompassWorldSync scans around each player at the
	 * default view distance of 10, so a designated block lies within the chunks a designation
	 * rescans.
	 */
	private static final double MAX_DISTANCE = 192.0D;

	private GroundTargeting() {
	}

	static Optional<BlockPos> findTarget(ServerPlayer player) {
		Vec3 eye = player.getEyePosition();
		Vec3 end = eye.add(player.getLookAngle().scale(MAX_DISTANCE));
		BlockHitResult hit = player.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		if (hit.getType() != HitResult.Type.BLOCK) {
			return Optional.empty();
		}
		return Optional.of(hit.getBlockPos());
	}
}
