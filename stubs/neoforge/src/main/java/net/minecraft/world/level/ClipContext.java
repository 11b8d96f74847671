// Stand-in for Minecraft's ClipContext, written from the mods' calls: a ray from one point to another,
// to be traced through a level's blocks, with which block shapes and fluids stop it (the stand-in's
// blocks are full cubes or air, and it has no fluids) and the entity that casts it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public enum Block {
        COLLIDER
    }

    public enum Fluid {
        NONE
    }
}
