// Stand-in for the render camera's frustum; written from the lilac_boss calls.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
