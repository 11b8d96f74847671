package com.taobao.liyu.radarguidance.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.taobao.liyu.radarguidance.RadarOverlayPayload;
import com.taobao.liyu.radarguidance.RadarTargetMode;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws the box of every radar target the client has cached, coloured by the radar's mode, with the
 * target's name above it. A target locked by several radars (same key) is drawn once.
 */
public final class RadarOverlayRenderer {
    private static final float LABEL_SCALE = 0.025F;

    private RadarOverlayRenderer() {
    }

    public static void renderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || ClientRadarOverlayCache.entries().isEmpty()) {
            return;
        }

        // Boxes are drawn relative to the camera, so the level's coordinates are moved by its position.
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        Set<String> drawnKeys = new HashSet<>();
        for (ClientRadarOverlayCache.Entry entry : ClientRadarOverlayCache.entries()) {
            RadarOverlayPayload target = entry.payload();
            if (!drawnKeys.add(target.key())) {
                continue;
            }
            int color = color(RadarTargetMode.byId(target.mode()));
            AABB box = target.box().move(-camera.x, -camera.y, -camera.z);
            LevelRenderer.renderLineBox(poseStack, lines, box,
                    (color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, 1.0F);
            drawLabel(minecraft.font, poseStack, buffers, event, box, target.name(), color);
        }
        buffers.endBatch(RenderType.lines());
    }

    /** The name floats half a block above the box, turned to face the camera. */
    private static void drawLabel(Font font, PoseStack poseStack, MultiBufferSource buffers, RenderLevelStageEvent event, AABB box, String name, int color) {
        Vec3 center = box.getCenter();
        poseStack.pushPose();
        poseStack.translate(center.x, box.maxY + 0.5D, center.z);
        poseStack.mulPose(event.getCamera().rotation());
        poseStack.scale(-LABEL_SCALE, -LABEL_SCALE, LABEL_SCALE);
        font.drawInBatch(name, -font.width(name) / 2.0F, 0.0F, 0xFF000000 | color, false, poseStack.last().pose(), buffers,
                Font.DisplayMode.SEE_THROUGH, 0x40000000, 0xF000F0);
        poseStack.popPose();
    }

    private static int color(RadarTargetMode mode) {
        return switch (mode) {
            case HOSTILE -> 0xFF4040;
            case PLAYER -> 0x4DB3FF;
            case STRUCTURE -> 0xFFD933;
        };
    }
}
