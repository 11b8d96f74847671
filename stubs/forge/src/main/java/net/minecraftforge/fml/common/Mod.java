// Stand-in for Forge's @Mod and @Mod.EventBusSubscriber; written from the lilac_boss calls.
package net.minecraftforge.fml.common;

public @interface Mod {
}
