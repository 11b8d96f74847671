// Stand-in for a GeckoLib animation stage, written from the lilac_boss calls: its name and how it loops.
package software.bernie.geckolib.core.animation;

public record Animation(String animationName, Animation.LoopType loopType) {
    public enum LoopType { LOOP, PLAY_ONCE, HOLD_ON_LAST_FRAME }
}
