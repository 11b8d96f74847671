// Stand-in for Forge's context of the mod being loaded: config registration; written from the lilac_boss calls.
package net.minecraftforge.fml;

public class ModLoadingContext {
}
