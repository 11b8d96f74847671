// Stand-in for Forge's game folders; written from the lilac_boss calls.
package net.minecraftforge.fml.loading;

public enum FMLPaths {
    ;
}
