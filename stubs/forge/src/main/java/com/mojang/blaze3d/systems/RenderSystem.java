// Stand-in for Minecraft's render state calls: no drawing, so every call does nothing; written from the lilac_boss calls.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
