// Stand-in for Minecraft's render camera, written from the lilac_boss calls: where it is, its orientation and roll
// (the local player's eyes).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Vec3 position, float yRot, float xRot) {
        this.position = position;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0);
    }
    public Vec3 m_90583_() { return position; }
    public float m_90589_() { return 0.0F; }
    public Quaternionf rotation() { return rotation; }
}
