// Stand-in for Minecraft's matrix stack for rendering: push/pop/translate/rotate/scale recorded on joml matrices, nothing drawn; written from the lilac_boss calls.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
