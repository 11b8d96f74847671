// Stand-in for Sable's BoundingBox3dc, written from radar_guidance_link's calls: a read-only box of a
// sub-level in the world, which turns into Minecraft's AABB.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.AABB;

public interface BoundingBox3dc {
    AABB toMojang();
}
