// Stand-in for Minecraft's LevelRenderer, written from the mods' calls: renderLineBox puts the twelve
// edges of a box, as 24 line vertices, into the consumer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        double[] xs = {box.minX, box.maxX};
        double[] ys = {box.minY, box.maxY};
        double[] zs = {box.minZ, box.maxZ};
        // corners are numbered by bits: 1 = max x, 2 = max y, 4 = max z; an edge joins corners one bit apart
        for (int corner = 0; corner < 8; corner++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((corner & bit) == 0) {
                    int other = corner | bit;
                    consumer.addVertex(poseStack.last(), (float) xs[corner & 1], (float) ys[(corner >> 1) & 1], (float) zs[corner >> 2]).setColor(red, green, blue, alpha);
                    consumer.addVertex(poseStack.last(), (float) xs[other & 1], (float) ys[(other >> 1) & 1], (float) zs[other >> 2]).setColor(red, green, blue, alpha);
                }
            }
        }
    }
}
