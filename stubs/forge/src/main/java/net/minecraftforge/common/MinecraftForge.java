// Stand-in for Forge's game event bus; written from the lilac_boss calls.
package net.minecraftforge.common;

public class MinecraftForge {
}
