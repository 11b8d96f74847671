// Stand-in for GeckoLib's queue of animation stages; written from the lilac_boss calls.
package software.bernie.geckolib.core.animation;

public class RawAnimation {
}
