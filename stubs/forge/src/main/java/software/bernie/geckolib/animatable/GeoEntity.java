// Stand-in for a GeckoLib animated entity, written from the lilac_boss calls.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
}
