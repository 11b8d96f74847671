// Stand-in for GeckoLib's per-animatable state: its controllers; written from the lilac_boss calls.
package software.bernie.geckolib.core.animatable.instance;

public class AnimatableInstanceCache {
}
