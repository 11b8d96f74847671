// Stand-in for a GeckoLib animatable; written from the lilac_boss calls.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
