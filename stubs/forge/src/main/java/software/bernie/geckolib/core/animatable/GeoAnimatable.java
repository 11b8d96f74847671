// Stand-in for a GeckoLib animatable, written from the lilac_boss calls: it registers its animation controllers
// and keeps them in its instance cache; a triggered animation is handed to the named controller.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);
    AnimatableInstanceCache getAnimatableInstanceCache();
    default double getBoneResetTime() { return 1.0; }

    default void triggerAnim(String controllerName, String animName) {
        AnimationController<?> c = getAnimatableInstanceCache().getManager().getController(controllerName);
        if (c != null) c.tryTriggerAnimation(animName);
    }
}
