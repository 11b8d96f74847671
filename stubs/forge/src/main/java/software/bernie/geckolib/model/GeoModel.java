// Stand-in for a GeckoLib model: model, texture and animation ids of an animatable; written from the lilac_boss calls.
package software.bernie.geckolib.model;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
}
