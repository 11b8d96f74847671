// Stand-in for GeckoLib's helpers; written from the lilac_boss calls.
package software.bernie.geckolib.util;

public class GeckoLibUtil {
}
