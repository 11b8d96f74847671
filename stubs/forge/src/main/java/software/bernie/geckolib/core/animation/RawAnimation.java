// Stand-in for GeckoLib's queue of animation stages, written from the lilac_boss calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * equals compares the stage lists, so two chains built separately with the same names and loop
 * types are equal.
 */
public final class RawAnimation {
    private final List<Animation> stages = new ArrayList<>();

    private RawAnimation() { }
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation then(String name, Animation.LoopType loop) { stages.add(new Animation(name, loop)); return this; }
    public RawAnimation thenPlay(String name) { return then(name, Animation.LoopType.PLAY_ONCE); }
    public RawAnimation thenLoop(String name) { return then(name, Animation.LoopType.LOOP); }
    public List<Animation> getAnimationStages() { return stages; }
    @Override public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }
    @Override public int hashCode() { return stages.hashCode(); }
    @Override public String toString() { return stages.toString(); }
}
