// Stand-in for Minecraft's entity render dispatcher, written from the lilac_boss calls: the camera's orientation.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Camera camera;

    public EntityRenderDispatcher(Camera camera) { this.camera = camera; }
    public Quaternionf m_253208_() { return camera.rotation(); }
}
