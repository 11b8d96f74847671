// Stand-in for a Minecraft path, written from the lilac_boss calls: the point a mob walks to.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.phys.Vec3;

public record Path(Vec3 target) {
}
