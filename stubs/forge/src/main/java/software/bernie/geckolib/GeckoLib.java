// Stand-in for GeckoLib's entry point, written from the lilac_boss calls.
package software.bernie.geckolib;

public class GeckoLib {
    private static boolean initialized;

    public static void initialize() { initialized = true; }
    public static boolean isInitialized() { return initialized; }
}
