// Stand-in for a GeckoLib animation stage; written from the lilac_boss calls.
package software.bernie.geckolib.core.animation;

public record Animation(String animationName, Animation.LoopType loopType) {
}
