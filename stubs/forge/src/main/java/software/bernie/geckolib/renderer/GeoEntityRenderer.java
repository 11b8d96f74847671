// Stand-in for a GeckoLib entity renderer, written from the lilac_boss calls: render runs the animatable's
// controllers and asks for its model, texture, render type and colour; nothing is drawn.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;

/**
 * render draws nothing. It runs every controller once, with moving true when m_165925_ of the
 * velocity is above 1.0E-6, then only queries the model, texture, render type and colour, plus the
 * death rotation for a dying entity.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) { super(context); this.model = model; }

    public GeoModel<T> getGeoModel() { return model; }
    @Override public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }
    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) { return RenderType.m_110458_(texture); }
    public Color getRenderColor(T animatable, float partialTick, int packedLight) { return Color.WHITE; }
    protected float getDeathMaxRotation(T animatable) { return 90.0F; }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        model.getModelResource(entity);
        model.getAnimationResource(entity);
        boolean moving = entity.m_20184_().m_165925_() > 1.0E-6 || entity instanceof LivingEntity l && l.f_19797_ > 0 && l.m_20184_().m_165925_() > 1.0E-6;
        for (AnimationController<?> c : entity.getAnimatableInstanceCache().getManager().getAnimationControllers().values()) c.process(moving);
        RenderType type = getRenderType(entity, m_5478_(entity), buffer, partialTick);
        if (type != null) buffer.m_6299_(type);
        getRenderColor(entity, partialTick, light);
        if (entity instanceof LivingEntity l && l.m_21224_()) getDeathMaxRotation(entity);
    }
}
