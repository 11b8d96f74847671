// Stand-in for Sable's changeable box behind BoundingBox3dc: the bounds a sub-level keeps, set again
// whenever its pose moves it.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.AABB;

public class BoundingBox3d implements BoundingBox3dc {
    private AABB box;

    public BoundingBox3d(AABB box) {
        this.box = box;
    }

    public void set(AABB box) {
        this.box = box;
    }

    @Override
    public AABB toMojang() {
        return box;
    }
}
