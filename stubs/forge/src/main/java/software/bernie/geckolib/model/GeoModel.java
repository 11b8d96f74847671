// Stand-in for a GeckoLib model, written from the lilac_boss calls: the model, texture and animation ids of an animatable.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
}
