// Stand-in for the state handed to a GeckoLib animation predicate, written from the lilac_boss calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Holds only the animatable, its controller and a moving flag, and setAndContinue always returns
 * CONTINUE after setting the controller's animation.
 */
public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final AnimationController<T> controller;
    private final boolean moving;

    public AnimationState(T animatable, AnimationController<T> controller, boolean moving) { this.animatable = animatable; this.controller = controller; this.moving = moving; }
    public T getAnimatable() { return animatable; }
    public AnimationController<T> getController() { return controller; }
    public boolean isMoving() { return moving; }
    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }
    public PlayState setAndContinue(RawAnimation animation) { controller.setAnimation(animation); return PlayState.CONTINUE; }
}
