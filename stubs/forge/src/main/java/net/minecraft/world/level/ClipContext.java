// Stand-in for a ray cast from one point to another, written from the lilac_boss calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
