// Stand-in for the state handed to a GeckoLib animation predicate; written from the lilac_boss calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
}
