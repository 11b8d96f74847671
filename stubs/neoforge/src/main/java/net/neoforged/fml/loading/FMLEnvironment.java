// Stand-in for FML's FMLEnvironment, written from the mods' calls: the side this process plays. One
// JVM plays both sides, as single-player does, so it is the client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
