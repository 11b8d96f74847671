// Stand-in for the pose of a Sable sub-level, written from radar_guidance_link's calls (logicalPose():
// position(), transformPosition): where a sub-level stands in the world. Its blocks live in a plot of the
// level; the rotation point of the plot (the middle of the blocks) stands at the position, and every other
// plot point keeps its offset from it.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class Pose {
    private final Vector3d position = new Vector3d();
    private final Vector3d rotationPoint = new Vector3d();

    public Pose(Vector3dc rotationPoint, Vector3dc position) {
        this.rotationPoint.set(rotationPoint);
        this.position.set(position);
    }

    public Vector3dc position() {
        return position;
    }

    /** The sub-level moves: its rotation point now stands there. */
    public void setPosition(double x, double y, double z) {
        position.set(x, y, z);
    }

    /** A point of the plot, where it stands in the world. */
    public Vec3 transformPosition(Vec3 plotPosition) {
        return new Vec3(plotPosition.x - rotationPoint.x + position.x, plotPosition.y - rotationPoint.y + position.y, plotPosition.z - rotationPoint.z + position.z);
    }
}
