// Stand-in for Forge's java mod loading context: the mod bus; written from the lilac_boss calls.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
