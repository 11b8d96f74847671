// Stand-in for GeckoLib's ARGB colour; written from the lilac_boss calls.
package software.bernie.geckolib.core.object;

public class Color {
}
