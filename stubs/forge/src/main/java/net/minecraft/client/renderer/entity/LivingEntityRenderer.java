// Stand-in for a Minecraft living entity renderer, written from the lilac_boss calls: its model and layers; render
// sets up the model and runs the layers with the render type, drawing nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft's renderer, render here applies no body rotation and passes zero limb swing and
 * head angles. It runs the layers for every entity, spectators included. The render-type hook
 * always picks translucent-cull for the texture, whatever the visibility flags.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadow) { super(context); this.model = model; this.f_114477_ = shadow; }

    public M getModel() { return model; }
    public boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) { return RenderType.m_110473_(m_5478_(entity)); }
    protected float m_6441_(T entity) { return 90.0F; }
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) { }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        poseStack.m_85836_();
        m_7546_(entity, poseStack, partialTick);
        model.m_6973_(entity, 0, 0, entity.f_19797_ + partialTick, 0, 0);
        RenderType type = m_7225_(entity, !entity.m_20145_(), false, false);
        if (type != null) model.m_7695_(poseStack, buffer.m_6299_(type), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(poseStack, buffer, light, entity, 0, 0, partialTick, entity.f_19797_ + partialTick, 0, 0);
        poseStack.m_85849_();
    }
}
