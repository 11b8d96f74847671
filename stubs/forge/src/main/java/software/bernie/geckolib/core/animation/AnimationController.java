// Stand-in for a GeckoLib animation controller, written from the lilac_boss calls: its handler chooses the current
// animation each time the animatable is animated; a triggered animation (one of its triggerable ones) takes over.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new LinkedHashMap<>();
    private RawAnimation current, triggered;
    private int resets;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable; this.name = name; this.handler = handler;
    }

    public String getName() { return name; }
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) { triggerable.put(name, animation); return this; }
    public boolean tryTriggerAnimation(String name) {
        RawAnimation a = triggerable.get(name);
        if (a == null) return false;
        triggered = a;
        return true;
    }
    public void setAnimation(RawAnimation animation) { current = animation; }
    public void forceAnimationReset() { resets++; }
    public RawAnimation getCurrentRawAnimation() { return triggered != null ? triggered : current; }
    public RawAnimation getTriggeredAnimation() { return triggered; }
    public void stopTriggeredAnimation() { triggered = null; }

    /** One animation step: the handler runs with the animatable's state; STOP clears the current animation. */
    public PlayState process(boolean moving) {
        PlayState result = handler.handle(new AnimationState<>(animatable, this, moving));
        if (result == PlayState.STOP) current = null;
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
