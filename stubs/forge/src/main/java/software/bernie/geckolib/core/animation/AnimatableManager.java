// Stand-in for GeckoLib's animatable manager, written from the lilac_boss calls: the controllers an animatable
// registered, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * The constructor calls registerControllers at once. Controllers are keyed by name, so a later
 * controller with the same name replaces the earlier one.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) { animatable.registerControllers(new ControllerRegistrar(this)); }
    public Map<String, AnimationController<?>> getAnimationControllers() { return controllers; }
    public AnimationController<?> getController(String name) { return controllers.get(name); }

    public record ControllerRegistrar(AnimatableManager<?> manager) {
        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> c : added) manager.controllers.put(c.getName(), c);
            return this;
        }
    }
}
