// Stand-in for a Minecraft entity renderer, written from the lilac_boss calls: shadow radius, the dispatcher,
// texture per entity, whether to render, light; render draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) { this.f_114476_ = context.getEntityRenderDispatcher(); }

    public abstract ResourceLocation m_5478_(T entity);
    public boolean m_5523_(T entity, Frustum frustum, double x, double y, double z) { return frustum.isVisible(entity.m_6921_()); }
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) { }
    protected int m_6086_(T entity, BlockPos pos) { return 15; }
    public float shadowRadius() { return f_114477_; }
}
