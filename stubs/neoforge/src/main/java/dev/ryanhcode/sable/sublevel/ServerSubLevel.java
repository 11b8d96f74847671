// Stand-in for Sable's ServerSubLevel, written from radar_guidance_link's calls: a sub-level on the
// server, whose bounding box in the world follows its pose: updateBoundingBox() carries the corners of
// the blocks' box in the plot through the pose, and boundingBox() reads the last result.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.companion.math.Pose;

import java.util.UUID;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ServerSubLevel extends SubLevel {
    /** The box of the structure's blocks, in plot coordinates. */
    private final AABB plotBounds;
    private final BoundingBox3d boundingBox;

    public ServerSubLevel(UUID uniqueId, String name, Pose pose, AABB plotBounds) {
        super(uniqueId, name, pose);
        this.plotBounds = plotBounds;
        this.boundingBox = new BoundingBox3d(plotBounds);
        updateBoundingBox();
    }

    public void updateBoundingBox() {
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;
        for (int corner = 0; corner < 8; corner++) {
            Vec3 at = logicalPose().transformPosition(new Vec3(
                    (corner & 1) == 0 ? plotBounds.minX : plotBounds.maxX,
                    (corner & 2) == 0 ? plotBounds.minY : plotBounds.maxY,
                    (corner & 4) == 0 ? plotBounds.minZ : plotBounds.maxZ));
            minX = Math.min(minX, at.x);
            minY = Math.min(minY, at.y);
            minZ = Math.min(minZ, at.z);
            maxX = Math.max(maxX, at.x);
            maxY = Math.max(maxY, at.y);
            maxZ = Math.max(maxZ, at.z);
        }
        boundingBox.set(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    public BoundingBox3dc boundingBox() {
        return boundingBox;
    }

    public AABB plotBounds() {
        return plotBounds;
    }
}
