/*
 * Immutable snapshot of one candidate target: key, mode, display name, position, bounds and
 * squared distance.
 */
package com.taobao.liyu.radarguidance;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public record RadarTarget(
        String key,
        RadarTargetMode mode,
        String name,
        BlockPos pos,
        AABB box,
        double distanceSqr
) {
}
