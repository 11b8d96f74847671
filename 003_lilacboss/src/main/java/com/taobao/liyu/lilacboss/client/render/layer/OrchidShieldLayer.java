/*
 * Defines a render layer for any Player with its EntityModel, holding the orchid shield texture.
 * Private helpers build on each other: renderBox emits textured, coloured quads for a box through
 * vertex, using the matrices of the current pose stack entry. isWearingFullSet tests whether every
 * stack from player.m_6168_() is one of the four orchid armour items.
 */
package com.taobao.liyu.lilacboss.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.taobao.liyu.lilacboss.init.ModItems;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class OrchidShieldLayer<T extends Player, M extends EntityModel<T>> extends RenderLayer<T, M> {

    /**
     * The single-string form puts the namespace lilac_boss before the colon and the path after it,
     * matching the two-argument form used in the entity renderers.
     */
    private static final ResourceLocation SHIELD_TEXTURE =
            new ResourceLocation("lilac_boss:textures/entity/orchid_shield.png");

    public OrchidShieldLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       T player, float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
    }

    // Emits the six faces of an axis-aligned box, four vertices per face
    private void renderBox(PoseStack poseStack, VertexConsumer vertexConsumer,
                          int packedLight, int overlay,
                          float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                          float r, float g, float b, float a) {
        // Both matrices come from the same m_85850_() entry, so positions and normals follow
        // whatever poseStack holds when renderBox is called.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // Every face gives its corners UV (0,1), (1,1), (1,0), (0,0) in that order, so the whole
        // texture is stretched once over each face whatever the box size. The normal is the face's
        // outward axis, here +Z for the face at maxZ.
        vertex(vertexConsumer, pose, normal, maxX, minY, maxZ, 0.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, 1.0f);
        vertex(vertexConsumer, pose, normal, minX, minY, maxZ, 1.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, 1.0f);
        vertex(vertexConsumer, pose, normal, minX, maxY, maxZ, 1.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, 1.0f);
        vertex(vertexConsumer, pose, normal, maxX, maxY, maxZ, 0.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, 1.0f);

        // The minZ face runs its corners in the opposite X order to the maxZ face, so both keep
        // the same winding seen from outside.
        vertex(vertexConsumer, pose, normal, minX, minY, minZ, 0.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, -1.0f);
        vertex(vertexConsumer, pose, normal, maxX, minY, minZ, 1.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, -1.0f);
        vertex(vertexConsumer, pose, normal, maxX, maxY, minZ, 1.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, -1.0f);
        vertex(vertexConsumer, pose, normal, minX, maxY, minZ, 0.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, 0.0f, -1.0f);

        // The X faces repeat the pattern at maxX and minX, with normals +1 and -1 on X.
        vertex(vertexConsumer, pose, normal, maxX, minY, minZ, 0.0f, 1.0f, r, g, b, a, packedLight, overlay, 1.0f, 0.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, maxX, minY, maxZ, 1.0f, 1.0f, r, g, b, a, packedLight, overlay, 1.0f, 0.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, maxX, maxY, maxZ, 1.0f, 0.0f, r, g, b, a, packedLight, overlay, 1.0f, 0.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, maxX, maxY, minZ, 0.0f, 0.0f, r, g, b, a, packedLight, overlay, 1.0f, 0.0f, 0.0f);

        vertex(vertexConsumer, pose, normal, minX, minY, maxZ, 0.0f, 1.0f, r, g, b, a, packedLight, overlay, -1.0f, 0.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, minX, minY, minZ, 1.0f, 1.0f, r, g, b, a, packedLight, overlay, -1.0f, 0.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, minX, maxY, minZ, 1.0f, 0.0f, r, g, b, a, packedLight, overlay, -1.0f, 0.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, minX, maxY, maxZ, 0.0f, 0.0f, r, g, b, a, packedLight, overlay, -1.0f, 0.0f, 0.0f);

        // Top and bottom sit at maxY and minY; if minY equals maxY, both faces fall in one plane.
        vertex(vertexConsumer, pose, normal, minX, maxY, maxZ, 0.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, 1.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, minX, maxY, minZ, 1.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, 1.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, maxX, maxY, minZ, 1.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, 1.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, maxX, maxY, maxZ, 0.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, 1.0f, 0.0f);

        vertex(vertexConsumer, pose, normal, minX, minY, minZ, 0.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, -1.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, minX, minY, maxZ, 1.0f, 1.0f, r, g, b, a, packedLight, overlay, 0.0f, -1.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, maxX, minY, maxZ, 1.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, -1.0f, 0.0f);
        vertex(vertexConsumer, pose, normal, maxX, minY, minZ, 0.0f, 0.0f, r, g, b, a, packedLight, overlay, 0.0f, -1.0f, 0.0f);
    }

    private void vertex(VertexConsumer vertexConsumer, Matrix4f pose, Matrix3f normal,
                        float x, float y, float z, float u, float v,
                        float r, float g, float b, float a, int packedLight, int overlay,
                        float nx, float ny, float nz) {
        // Position goes with the 4x4 pose matrix and the normal with the 3x3 normal matrix, so a
        // box given in local coordinates follows the pose stack, while colour, UV, overlay and
        // light pass through as given.
        vertexConsumer.m_252986_(pose, x, y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_86008_(overlay)
                .m_85969_(packedLight).m_252939_(normal, nx, ny, nz).m_5752_();
    }

    /**
     * Returns false at the first empty stack or at the first stack matching none of the four
     * orchid items. It returns true only when every stack passes, and also when there are no
     * stacks at all.
     */
    private boolean isWearingFullSet(T player) {
        for (ItemStack itemStack : player.m_6168_()) {
            if (itemStack.m_41619_()) {
                return false;
            }
            if (!itemStack.m_150930_(ModItems.ORCHID_HELMET.get())
                    && !itemStack.m_150930_(ModItems.ORCHID_CHESTPLATE.get())
                    && !itemStack.m_150930_(ModItems.ORCHID_LEGGINGS.get())
                    && !itemStack.m_150930_(ModItems.ORCHID_BOOTS.get())) {
                return false;
            }
        }
        return true;
    }
}
