// Stand-in for GeckoLib's play or stop, written from the lilac_boss calls.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
