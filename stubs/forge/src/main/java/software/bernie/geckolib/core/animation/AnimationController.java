// Stand-in for a GeckoLib animation controller: current and triggered animations; written from the lilac_boss calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
}
