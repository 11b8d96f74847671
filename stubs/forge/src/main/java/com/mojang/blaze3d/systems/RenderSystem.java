// Stand-in for Minecraft's render state calls, written from the lilac_boss calls: no drawing, so they do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
}
