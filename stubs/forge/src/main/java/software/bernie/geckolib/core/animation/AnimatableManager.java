// Stand-in for GeckoLib's animatable manager: the controllers of an animatable; written from the lilac_boss calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
}
