// Stand-in for Minecraft's render camera; written from the lilac_boss calls.
package net.minecraft.client;

public class Camera {
}
